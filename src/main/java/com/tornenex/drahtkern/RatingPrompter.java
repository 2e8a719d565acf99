/*
 * Decides when to ask the user for a rating, counting launches and storing the first-launch time
 * in private preferences. Each onLaunch records the first launch once and increments the counter.
 * It then runs RatingPromptTask on the UI thread when shouldPrompt passes, and disable stops
 * prompting for good. Thresholds come from engine variables, falling back to 4 launches and 3
 * days.
 */
package com.tornenex.drahtkern;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingPrompter {
  public final int minimumLaunches = 4;
  public final int minimumDays = 3;
  protected final DrahtkernActivity activity;
  private final String launchCountKey = "kPreferencesKeyLaunchCount";
  private final String firstLaunchKey = "kPreferencesKeyFirstLaunchDate";
  private final String disabledKey = "kPreferencesKeyDisabled";
  protected final SharedPreferences preferences;
  
  public RatingPrompter(DrahtkernActivity activity) {
    this.activity = activity;
    this.preferences = activity.getSharedPreferences("kAppiraterPreferencesKey", Context.MODE_PRIVATE);
    // Construction itself counts as a launch, but only when reviews are enabled.
    if(DrahtkernEngine.isVariableTrue("sys_appAsksForReview")) {
      this.onLaunch(true);
    } else {
      DrahtkernApp.logDebug("...DrahtkernAppirater: disabled (sys_appAsksForReview is disabled)");
    }
  }
  
  private boolean isDisabled() {
    return this.preferences.getBoolean(this.disabledKey, false);
  }
  
  private void incrementLaunchCount() {
    int count  = this.preferences.getInt(this.launchCountKey, 0) + 1;
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putInt(this.launchCountKey, count);
    editor.commit();
  }
  
  private int getLaunchCount() {
    return this.preferences.getInt(this.launchCountKey, 0);
  }
  
  final void resetLaunchCount() {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putInt(this.launchCountKey, 0);
    editor.commit();
  }
  
  private int getMinimumLaunchCount() {
    int count = DrahtkernEngine.getIntVariable("sys_appAsksForReviewMinimumUses");
    return count <= 0 ? this.minimumLaunches : count;
  }
  
  private long getMinimumDurationMillis() {
    long days = DrahtkernEngine.getIntVariable("sys_appAsksForReviewMinimumDays");
    // Non-positive engine values fall back to the default: 0 gives 3 days, which is 259,200,000
    // ms.
    return days <= 0L ? this.minimumDays * 24L * 60L * 60L * 1000L : days * 24L * 60L * 60L * 1000L;
  }
  
  private void recordFirstLaunchDate() {
    // Zero marks an unset date, so only the first launch is stored.
    if(this.preferences.getLong(this.firstLaunchKey, 0L) == 0L) {
      long now = System.currentTimeMillis();
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putLong(this.firstLaunchKey, now);
      editor.commit();
    }
  }
  
  private long getFirstLaunchDate() {
    // Defaulting to now means an unset date never passes the time check, because the minimum
    // duration is always positive.
    return this.preferences.getLong(this.firstLaunchKey, System.currentTimeMillis());
  }
  
  public void disable() {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putBoolean(this.disabledKey, true);
    editor.commit();
  }
  
  public void onLaunch(boolean userVisit) {
    this.recordFirstLaunchDate();
    // Counting before the check lets the launch that reaches the minimum prompt at once. With the
    // defaults, launch 4 prompts if at least 3 days have passed since the first launch; otherwise
    // a later launch will.
    this.incrementLaunchCount();
    if(this.shouldPrompt() && userVisit) {
      this.showRatingPrompt();
    }
  }
  
  public boolean shouldPrompt() {
    return !this.isDisabled() && this.getLaunchCount() >= this.getMinimumLaunchCount() && System.currentTimeMillis() >= this.getFirstLaunchDate() + this.getMinimumDurationMillis();
  }
  
  public void showRatingPrompt() {
    this.activity.runOnUiThread(new RatingPromptTask(this));
  }
}
