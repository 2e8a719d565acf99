package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.a.d;
import net.robotmedia.billing.k;

/**
 * Stand-in for the Google Play billing library's abstract observer (obfuscated helper.b). The
 * callbacks: a(String, d) a purchase state changed, a(boolean) billing checked, a(String, k) a
 * purchase request answered, b(boolean) subscriptions checked. b() tells whether the transactions
 * were restored, which the controller notes in the app's preferences.
 */
public abstract class b {
  public static final String PREFERENCES = "net.robotmedia.billing";

  protected final Activity activity;

  public b(Activity activity) {
    this.activity = activity;
  }

  public abstract void a(String itemId, d state);

  public abstract void a(boolean supported);

  public abstract void a(String itemId, k response);

  public abstract void b(boolean supported);

  public boolean b() {
    return this.activity.getSharedPreferences(PREFERENCES, 0).getBoolean("restored", false);
  }
}
