/*
 * Sign-in state is read from the preferences of whichever activity DrahtkernActivity.getActivity
 * returns, so the answers follow the keys that activity has stored. The two share methods read
 * what they need on the calling thread. Each then posts a Runnable that builds a fresh
 * TwitterManager or FacebookSession on the UI thread, so no manager or session outlives one share.
 */
package com.tornenex.drahtkern;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tornenex.facebook.FacebookSession;
import com.tornenex.twitter.TwitterManager;

/**
 * Tells whether a Twitter or Facebook account is signed in, from the tokens stored in the current
 * activity's private preferences, and starts sharing on either. The share calls come from the
 * render thread; their dialogs and tasks belong on the UI thread, so the work is handed there.
 */
public class SocialManager
{
  public boolean isTwitterAuthenticated()
  {
    SharedPreferences prefs = DrahtkernActivity.getActivity().getPreferences(Activity.MODE_PRIVATE);
    // Both the key and the secret must be stored; if either is missing, the account counts as
    // signed out.
    return prefs.getString("auth_key", null) != null && prefs.getString("auth_secret_key", null) != null;
  }

  /**
   * An expiry of 0 means the token never expires, as in the Facebook SDK.
   */
  public boolean isFacebookAuthenticated()
  {
    SharedPreferences prefs = DrahtkernActivity.getActivity().getPreferences(Activity.MODE_PRIVATE);
    long expires = prefs.getLong("access_expires", 0L);
    // Example: a stored token with access_expires 0 counts as signed in, while one whose expiry is
    // earlier than now counts as signed out.
    return prefs.getString("access_token", null) != null && (expires == 0L || expires > System.currentTimeMillis());
  }

  public void twitterAuthenticate()
  {
    final DrahtkernActivity activity = DrahtkernActivity.getActivity();
    // Read before posting, so the message used is the one at the time of the call.
    final String status = DrahtkernEngine.getVariableValue("sys_appShareMessage");
    activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        new TwitterManager(activity, status).postStatus();
      }
    });
  }

  public void facebookAuthenticate()
  {
    final DrahtkernActivity activity = DrahtkernActivity.getActivity();
    activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        new FacebookSession(activity).login();
      }
    });
  }
}
