/*
 * Shows the preference screen and offers static helpers over the default shared preferences.
 * renderPerformance is stored as a string with default 3. When it differs between entering and
 * leaving the screen, the main activity shows its restart dialog.
 */
package com.tornenex.drahtkern;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class DrahtkernPreferenceActivity extends PreferenceActivity
{
  int performanceLevel = 3;

  public static int getRenderPerformance(Activity activity)
  {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    // parseInt throws NumberFormatException if the stored string is not an integer.
    String val = preferences.getString("renderPerformance", Integer.toString(3));
    return Integer.parseInt(val);
  }

  /**
   * Returns true once: an unset or true flag is written back as false with a synchronous commit
   * before true is returned.
   */
  public static boolean consumeFirstLaunch(Activity activity)
  {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    boolean isFirstLaunch = preferences.getBoolean("isFirstLaunch", true);
    if (isFirstLaunch == true)
    {
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("isFirstLaunch", false);
      editor.commit();
    }
    return isFirstLaunch;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(PreferenceResources.preferences);

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    String val = preferences.getString("renderPerformance", Integer.toString(3));
    performanceLevel = Integer.parseInt(val);

    DrahtkernApp.log("performance on enter preferences: " + performanceLevel);
  }

  /**
   * Compares against the value read in onCreate; entering at 3 and leaving at 2, for example,
   * shows the restart dialog.
   */
  protected void onStop() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    String val = preferences.getString("renderPerformance", Integer.toString(3));
    int newPerformanceLevel = Integer.parseInt(val);

    DrahtkernApp.log("performance on stop preferences: " + newPerformanceLevel);

    if (newPerformanceLevel != performanceLevel)
    {
      DrahtkernActivity.getActivity().showRestartDialog();
    } 
    super.onStop();
  }
}
