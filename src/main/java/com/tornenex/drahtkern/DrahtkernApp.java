package com.tornenex.drahtkern;

import android.app.Application;
import android.util.Log;

/**
 * The manifest's application. Logs under the "drahtkern" tag and hands out the one store manager
 * and the one social manager.
 */
public class DrahtkernApp extends Application
{
  private static AppStoreManager storeManager = null;
  private static SocialManager socialManager = null;

  public static void log(String message)
  {
    Log.i("drahtkern", message);
  }

  public static void logDebug(String message)
  {
    Log.d("drahtkern", message);
  }

  public static void logWarning(String message)
  {
    Log.w("drahtkern", message);
  }

  public static void logError(String message)
  {
    Log.e("drahtkern", message);
  }

  public static synchronized AppStoreManager getStoreManager()
  {
    if (storeManager == null)
      storeManager = new AppStoreManager();
    return storeManager;
  }

  public static synchronized SocialManager getSocialManager()
  {
    if (socialManager == null)
      socialManager = new SocialManager();
    return socialManager;
  }
}
