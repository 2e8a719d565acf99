package net.robotmedia.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.robotmedia.billing.a.d;
import net.robotmedia.billing.helper.b;

/**
 * Stand-in for the Google Play billing library's controller (obfuscated a_2), in memory: billing
 * and subscriptions are supported, and a purchase request goes through but is left unpaid, so its
 * order ends CANCELLED. Every answer reaches the registered observers on the main looper.
 */
public class a_2 {
  private static final List<b> observers = new ArrayList<b>();
  private static final List<Map.Entry<String, d>> transactions = new ArrayList<Map.Entry<String, d>>();
  private static c_2 configuration;

  public static synchronized void a(b observer) {
    observers.add(observer);
  }

  public static synchronized void b(b observer) {
    observers.remove(observer);
  }

  public static synchronized void a(c_2 config) {
    configuration = config;
  }

  /** Checks billing support. */
  public static synchronized void a(Context context) {
    for (final b observer : observers)
      post(new Runnable() { public void run() { observer.a(true); } });
  }

  /** Checks subscription support. */
  public static synchronized void b(Context context) {
    for (final b observer : observers)
      post(new Runnable() { public void run() { observer.b(true); } });
  }

  /** Restores the transactions: every one is reported again, then the restore is noted. */
  public static synchronized void c(final Context context) {
    for (Map.Entry<String, d> transaction : transactions)
      stateChanged(transaction.getKey(), transaction.getValue());
    post(new Runnable() {
      public void run() {
        context.getSharedPreferences(b.PREFERENCES, 0).edit().putBoolean("restored", true).commit();
      }
    });
  }

  /** Counts the item's purchases. */
  public static synchronized int a(Context context, String itemId) {
    int count = 0;
    for (Map.Entry<String, d> transaction : transactions)
      if (transaction.getKey().equals(itemId) && transaction.getValue() == d.PURCHASED)
        count++;
    return count;
  }

  /** Requests a purchase, which goes unpaid. */
  public static synchronized void a(Context context, final String itemId, boolean confirm, String payload) {
    for (final b observer : observers)
      post(new Runnable() { public void run() { observer.a(itemId, k.RESULT_OK); } });
    transactions.add(new AbstractMap.SimpleEntry<String, d>(itemId, d.CANCELLED));
    stateChanged(itemId, d.CANCELLED);
  }

  private static void stateChanged(final String itemId, final d state) {
    for (final b observer : observers)
      post(new Runnable() { public void run() { observer.a(itemId, state); } });
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
