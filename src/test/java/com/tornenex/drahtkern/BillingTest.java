/*
 * Drives DrahtkernActivity's billing under Robolectric for three store settings, chosen through
 * the appStoreTargetType meta-data before each launch. launch sets that key, sends System.out into
 * a buffer where the engine's calls appear as "engine: ..." lines, starts the game and opens the
 * Amazon transaction preferences. settle then drains the main looper and the render thread in turn
 * until both are idle. Tests call settle after every purchase or restore because the store answers
 * on the main looper and the engine hears of it on the render thread. tearDown puts google back
 * and restores the console so later tests see the default store.
 */
package com.tornenex.drahtkern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Billing as the engine calls it: Google Play as shipped, Amazon (the stand-in store keeps its
 * purchases for the whole run, so each test buys its own SKUs), and a store without billing.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
  /**
   * Kept so tearDown can put the real console back after launch replaces it.
   */
  private final PrintStream systemOut = System.out;
  /**
   * Grows over the whole test and is never reset, so assertEngine only proves that a line appeared
   * at some point, not that it was the latest one.
   */
  private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
  private ActivityController<DrahtkernActivity> controller;
  private DrahtkernActivity activity;
  private SharedPreferences store;

  @After
  public void tearDown()
  {
    // The finally block resets the meta-data and console even when closing the game throws, so one
    // failure does not leak the store type into other tests.
    try {
      if (controller != null)
        GameLaunch.close(controller);
    } finally {
      metaData().putString("appStoreTargetType", "google");
      System.setOut(systemOut);
    }
  }

  /** The meta-data the package manager hands out copies of. */
  private static Bundle metaData()
  {
    Context app = RuntimeEnvironment.getApplication();
    return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
  }

  private void launch(String storeType) throws Exception
  {
    metaData().putString("appStoreTargetType", storeType);
    // Autoflush is on so each engine line is in the buffer as soon as it is printed, before the
    // next assertion reads it.
    System.setOut(new PrintStream(engine, true));
    controller = GameLaunch.launch(800, 480);
    activity = controller.get();
    // The tests read purchase_offset from this file to see where the Amazon manager's purchase
    // updates stand, and clear it to imitate a reinstall.
    store = activity.getSharedPreferences("kAmazonTransactionManagerPreferencesKey", 0);
    // Lets the store's answer to registration and the first purchase updates finish, so tests
    // start from a settled state.
    settle();
  }

  /** Runs the store's answers and the render thread's work until neither has more to do. */
  private void settle() throws Exception
  {
    do {
      shadowOf(Looper.getMainLooper()).idle();
      // A task queued on the render thread runs after everything queued before it, so the
      // countdown means earlier render work is done; the 10-second wait fails the test instead of
      // hanging.
      CountDownLatch rendered = new CountDownLatch(1);
      activity.runOnRenderThread(rendered::countDown);
      assertTrue(rendered.await(10, TimeUnit.SECONDS));
    } while (!shadowOf(Looper.getMainLooper()).isIdle());
  }

  /** The player pays, through the stand-in store, for the purchase the engine asks for. */
  private void buyPaid(String sku)
  {
    // Payment is accepted before the purchase is requested so the store answers it as paid;
    // without this the purchase fails, as in amazonPurchaseUnpaidAndRestore.
    PurchasingManager.acceptPayment(sku);
    activity.billingItemPurchase(sku);
  }

  private void assertEngine(String line)
  {
    // The trailing newline forces a whole-line match, so for example
    // "billingTransactionStateChanged paid true" cannot match a longer line that merely starts
    // with it.
    assertTrue(line, engine.toString().contains("engine: " + line + "\n"));
  }

  @Test
  public void googlePlayWithoutLicenceKeyIsOff() throws Exception
  {
    launch("google");
    // With no licence key configured, Google Play billing logs that it is disabled and reports
    // neither support nor an available manager.
    assertTrue(ShadowLog.getLogsForTag("drahtkern").stream().anyMatch(l -> l.msg.contains("GooglePlayStoreTransactionManager is disabled")));
    assertFalse(activity.isTransactionManagerAvailable());
    assertFalse(activity.isBillingSupported());
    // A purchase while billing is off must leave the count at 0 and send the engine no state
    // change at all.
    activity.billingItemPurchase("google.item");
    settle();
    assertEquals(0, activity.getBillingItemPurchasedCount("google.item"));
    assertFalse(engine.toString().contains("billingTransactionStateChanged"));
  }

  @Test
  public void amazonPurchaseUnpaidAndRestore() throws Exception
  {
    launch("amazon");
    // The SDK answered the registration, and the user id led to purchase updates.
    assertTrue(activity.isBillingSupported());
    assertTrue(activity.isTransactionManagerAvailable());
    assertTrue(store.contains("purchase_offset"));
    activity.billingItemPurchase("unpaid");
    settle();
    // The double space is an empty SKU field between the event name and false, unlike the "paid
    // true" line of a successful purchase.
    assertEngine("billingTransactionStateChanged  false");
    assertEngine("alert Amazon Store error.");
    assertEquals(0, activity.getBillingItemPurchasedCount("unpaid"));
    activity.restoreBillingTransactions();
    // Restore empties the offset at once, before any store answer, so the next updates are read
    // from the start; after settle a new non-empty offset is stored.
    assertEquals("", store.getString("purchase_offset", null));
    settle();
    assertNotEquals("", store.getString("purchase_offset", ""));
  }

  @Test
  public void amazonPaidPurchaseAndRepeat() throws Exception
  {
    launch("amazon");
    buyPaid("paid");
    settle();
    assertEngine("billingTransactionStateChanged paid true");
    assertEquals(1, activity.getBillingItemPurchasedCount("paid"));
    // Buying an owned SKU again fails with the already-bought alert and leaves the count at 1.
    activity.billingItemPurchase("paid");
    settle();
    assertEngine("billingTransactionStateChanged  false");
    assertEngine("alert You have already bought this item. Please restore your previous purchase.");
    assertEquals(1, activity.getBillingItemPurchasedCount("paid"));
  }

  /** After a reinstall, restore reads every page (two changes each) again; then a revoked SKU is dropped. */
  @Test
  public void restoreAfterReinstallPagesThenDropsRevoked() throws Exception
  {
    launch("amazon");
    buyPaid("kept");
    buyPaid("refunded");
    buyPaid("last");
    settle();
    // Clearing the preferences drops the stored offset and purchases; with three purchases and two
    // changes per page, "last" is counted only if restore read the second page.
    store.edit().clear().commit();
    activity.restoreBillingTransactions();
    settle();
    assertEquals(1, activity.getBillingItemPurchasedCount("kept"));
    assertEquals(1, activity.getBillingItemPurchasedCount("last"));
    // After the store revokes "refunded", a further restore brings its count to 0 while "kept"
    // stays at 1.
    PurchasingManager.revoke("refunded");
    activity.restoreBillingTransactions();
    settle();
    assertEquals(0, activity.getBillingItemPurchasedCount("refunded"));
    assertEquals(1, activity.getBillingItemPurchasedCount("kept"));
  }

  @Test
  public void storeWithoutBillingIsHarmless() throws Exception
  {
    launch("nabi");
    // The test expects store type 4 for "nabi"; the billing calls below must not throw, and every
    // query stays off or 0.
    assertEquals(4, activity.getStoreType());
    activity.billingItemPurchase("item");
    activity.restoreBillingTransactions();
    assertFalse(activity.isBillingSupported());
    assertFalse(activity.isTransactionManagerAvailable());
    assertEquals(0, activity.getBillingItemPurchasedCount("item"));
  }
}
