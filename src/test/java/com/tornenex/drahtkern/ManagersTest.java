/*
 * Checks the managers DrahtkernActivity creates at launch: ads, the rating prompt, scores, and the
 * foreground and background notifications. Engine variables are set before launch because the
 * managers read them while starting. launch waits until ratingPrompter exists and drains the main
 * looper, so dialogs the managers post are already showing when the test looks. post sends
 * notifications from the render thread and blocks until they return, as the engine sends them.
 */
package com.tornenex.drahtkern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The managers: disabled by configuration, the ad dialog, the rating prompt, start and stop.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest
{
  private ActivityController<DrahtkernActivity> controller;

  @After
  public void tearDown()
  {
    if (controller != null)
      GameLaunch.close(controller);
  }

  private DrahtkernActivity launch()
  {
    controller = GameLaunch.launch(800, 480);
    // ratingPrompter is set after GameLaunch.launch returns, so the test waits for it before using
    // any manager.
    GameLaunch.waitUntil(() -> controller.get().ratingPrompter != null);
    shadowOf(Looper.getMainLooper()).idle();
    return controller.get();
  }

  /** Posts from the render thread, as the engine does. */
  private void post(String message)
  {
    boolean[] done = new boolean[1];
    // The one-element array lets the lambda set a flag that waitUntil can poll.
    controller.get().runOnRenderThread(() -> { DrahtkernEngine.postNotification(message, null); done[0] = true; });
    GameLaunch.waitUntil(() -> done[0]);
  }

  @Test
  public void managersDisabledByConfiguration()
  {
    DrahtkernEngine.setVariableValue("sys_appAsksForReview", "0");
    DrahtkernEngine.setVariableValue("sys_appScoreManagerEnabled", "0");
    DrahtkernActivity activity = launch();
    StringBuilder logs = new StringBuilder();
    ShadowLog.getLogsForTag("drahtkern").forEach(item -> logs.append(item.msg).append('\n'));
    // (?s) lets .* span newlines, and the pattern also requires the AdManager log to come before
    // the Appirater one.
    assertTrue(logs.toString().matches("(?s).*AdManager: disabled.*Appirater: disabled.*"));
    assertTrue(logs.toString().contains("ScoreManager: score manager disabled"));
    post("kAdManagerNotificationPresentAdvertisment");
    // Neither the present-ad notification nor a pause and resume may create an ad dialog or layout
    // while ads are off.
    controller.pause().resume();
    assertNull(ShadowDialog.getLatestDialog());
    assertNull(activity.adManager.adLayout);
  }

  @Test
  public void adShownHiddenOnPauseAndSkipped()
  {
    // Setting the key before launch turns the ad manager on.
    DrahtkernEngine.setVariableValue("sys_appMelneRiaKey", "testKey");
    DrahtkernActivity activity = launch();
    // The ldpi qualifier (density 0.75) is set after launch and before the ad is shown, so the ad
    // layout's 480 dp minimum width becomes 360 pixels.
    RuntimeEnvironment.setQualifiers("+ldpi");
    AdManager ads = activity.adManager;
    post("kAdManagerNotificationPresentAdvertisment");
    // The second request while the ad is showing opens no further dialog: only one is shown.
    post("kAdManagerNotificationPresentAdvertisment");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof AdDialog && dialog.isShowing());
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    View layout = ads.adLayout;
    assertEquals("Advertisement", ((TextView) ((ViewGroup) layout.getParent()).getChildAt(0)).getText().toString());
    assertEquals(View.VISIBLE, layout.getVisibility());
    assertEquals(360, layout.getMinimumWidth()); // 480 dp at density 0.75

    // Pausing hides the ad layout and resuming shows it again, while the dialog stays up.
    controller.pause();
    assertEquals(View.INVISIBLE, layout.getVisibility());
    controller.resume();
    assertEquals(View.VISIBLE, layout.getVisibility());

    // Back pressed inside the ad dialog gives the same close-app toast as in the game.
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertEquals("Press back again to close this app.", ShadowToast.getTextOfLatestToast());

    // Skipping dismisses the dialog and clears the manager's reference to it.
    post("kAdManagerNotificationDidClickSkipButton");
    assertFalse(dialog.isShowing());
    assertNull(ads.dialog);
  }

  @Test
  public void ratingPromptAfterEnoughLaunchesAndDays()
  {
    DrahtkernEngine.setVariableValue("sys_appAsksForReview", "1");
    SharedPreferences preferences = launch().getSharedPreferences("kAppiraterPreferencesKey", 0);
    // The first launch counts as 1 and is too early for a prompt.
    assertEquals(1, preferences.getInt("kPreferencesKeyLaunchCount", 0));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    GameLaunch.close(controller);
    controller = null;

    // Three earlier launches, the first three days ago: this launch is the fourth.
    long threeDays = 3L * 24L * 60L * 60L * 1000L;
    // Launch count 3 and a first launch three days back make the next launch the fourth, which
    // meets the defaults and prompts.
    preferences.edit().putInt("kPreferencesKeyLaunchCount", 3)
      .putLong("kPreferencesKeyFirstLaunchDate", System.currentTimeMillis() - threeDays).commit();
    DrahtkernEngine.setVariableValue("sys_appAsksForReview", "1");
    DrahtkernEngine.setVariableValue("sys_appTitle", "Drahtkern");
    DrahtkernEngine.setVariableValue("sys_appStoreRateAppLink", "market://details?id=com.tornenex.drahtkern");
    RatingPrompter prompter = launch().ratingPrompter;
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Rate Drahtkern", shadowOf(dialog).getTitle().toString());

    // The neutral button resets the launch count to 0 and leaves prompting enabled.
    click(dialog, AlertDialog.BUTTON_NEUTRAL);
    assertEquals(0, preferences.getInt("kPreferencesKeyLaunchCount", -1));
    assertFalse(preferences.getBoolean("kPreferencesKeyDisabled", false));

    prompter.showRatingPrompt();
    // The positive button opens the rate link and disables further prompts.
    click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    assertEquals("market://details?id=com.tornenex.drahtkern",
      shadowOf(controller.get()).getNextStartedActivity().getDataString());
    assertTrue(preferences.getBoolean("kPreferencesKeyDisabled", false));

    preferences.edit().putBoolean("kPreferencesKeyDisabled", false).commit();
    prompter.showRatingPrompt();
    // The negative button also disables prompting.
    click(dialog = ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
    assertTrue(preferences.getBoolean("kPreferencesKeyDisabled", false));

    // Disabled: enough launches and days no longer prompt.
    preferences.edit().putInt("kPreferencesKeyLaunchCount", 10).commit();
    // While disabled, even 10 launches bring no new dialog: the latest stays the one answered
    // above.
    prompter.onLaunch(true);
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    // Configured minimums replace the defaults.
    preferences.edit().putBoolean("kPreferencesKeyDisabled", false).commit();
    // Re-enabled with 10 launches over three days, the defaults prompt; a minimum of 12 uses
    // blocks it, and 2 uses with a 4-day minimum blocks it on days.
    assertTrue(prompter.shouldPrompt());
    DrahtkernEngine.setVariableValue("sys_appAsksForReviewMinimumUses", "12");
    assertFalse(prompter.shouldPrompt());
    DrahtkernEngine.setVariableValue("sys_appAsksForReviewMinimumUses", "2");
    DrahtkernEngine.setVariableValue("sys_appAsksForReviewMinimumDays", "4");
    assertFalse(prompter.shouldPrompt());
  }

  private static void click(AlertDialog dialog, int button)
  {
    // Idling first lets the dialog's buttons exist; idling after lets the click's posted work
    // finish before the assertions.
    shadowOf(Looper.getMainLooper()).idle();
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void startAndStopReachTheEngine()
  {
    List<String> messages = new ArrayList<>();
    DrahtkernEngineNotificationListener listener = (message, map) -> messages.add(message);
    DrahtkernEngine.registerReceiverForMessage("kAppNotificationDidEnterForeground", listener);
    DrahtkernEngine.registerReceiverForMessage("kAppNotificationDidEnterBackground", listener);
    launch();
    // Launch sends foreground once, stopping sends background, and restarting sends foreground
    // again, in that order.
    assertEquals(List.of("kAppNotificationDidEnterForeground"), messages);
    controller.pause().stop();
    controller.restart().resume();
    assertEquals(List.of("kAppNotificationDidEnterForeground", "kAppNotificationDidEnterBackground",
      "kAppNotificationDidEnterForeground"), messages);
  }
}
