/*
 * Runs DrahtkernActivity through GameLaunch as a player and the engine would, and checks what
 * reaches the engine, which prints each call it gets as an "engine: ..." line. captureEngine
 * redirects System.out before every test and closeGame closes the game and restores the console,
 * so output holds the current test's lines until a test resets it. Helpers send key down/up pairs,
 * touches on the surface view and engine notifications, and take started intents one at a time.
 * Steps within a test depend on earlier ones: the preferences screen changes the performance level
 * that the relaunch then reads.
 */
package com.tornenex.drahtkern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The game run as a player and the engine run it: start, keys, menu, preferences, pause and the
 * engine's notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest
{
  /**
   * Collects the engine's printed lines for printed() and the direct substring checks.
   */
  private final ByteArrayOutputStream output = new ByteArrayOutputStream();
  private final PrintStream console = System.out;
  private ActivityController<DrahtkernActivity> controller;

  @Before
  public void captureEngine()
  {
    System.setOut(new PrintStream(output, true));
  }

  @After
  public void closeGame()
  {
    // Tests that close the game themselves set controller to null so it is not closed twice here.
    if (controller != null)
      GameLaunch.close(controller);
    System.setOut(console);
  }

  private boolean printed(String line)
  {
    // The newline makes printed() match whole lines only, so "engine: start" does not match a
    // longer line beginning with it.
    return output.toString().contains(line + "\n");
  }

  private void key(int keyCode)
  {
    // Each key is sent as a down then an up event, which is why the engine output shows a "down"
    // and an "up" line per key.
    controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
  }

  private void touch(int action, float x, float y)
  {
    // downTime, eventTime and metaState are all 0; only action and position matter to the engine's
    // mouseInput line.
    controller.get().getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  private Intent nextStarted()
  {
    // Robolectric removes each intent it returns, so repeated calls walk through started
    // activities and give null once none are left, which the assertNull checks rely on.
    return shadowOf(controller.get()).getNextStartedActivity();
  }

  private static void post(String message, String key, Object value)
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    // A null key posts an empty map, used to check that a notification missing its value starts
    // nothing.
    if (key != null)
      map.put(key, value);
    DrahtkernEngine.postNotification(message, map);
  }

  @Test
  public void startsEngineAtHalfResolutionOnLowPerformance() throws Exception
  {
    // Committed before launch because the activity reads the renderPerformance preference while
    // starting.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
      .putString("renderPerformance", "2").commit();
    controller = GameLaunch.launch(800, 480);
    DrahtkernActivity activity = controller.get();
    String sourceDir = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).sourceDir;
    // The init line carries the package name, the installed APK path and the files directory, in
    // that order.
    assertTrue(printed("engine: init com.tornenex.drahtkern " + sourceDir + " " + activity.getFilesDir().getAbsolutePath()));
    assertTrue(printed("engine: start") && printed("engine: draw first frame"));
    // The five variables are joined into one string so a failure shows all of them at once.
    assertEquals("800 480 1.66667 1 3", DrahtkernEngine.getVariableValue("window_width") + " "
      + DrahtkernEngine.getVariableValue("window_height") + " " + DrahtkernEngine.getVariableValue("r_uiScale") + " "
      + DrahtkernEngine.getVariableValue("r_textureScale") + " " + DrahtkernEngine.getVariableValue("sys_appStoreType"));
    // Robolectric's fake surface holder drops setFixedSize: the level it is taken from is checked.
    assertEquals(2, activity.performanceLevel);
  }

  @Test
  public void backMenuPreferencesAndRestart()
  {
    controller = GameLaunch.launch(800, 480);
    DrahtkernActivity activity = controller.get();
    key(KeyEvent.KEYCODE_BACK);
    assertEquals("Press back again to close this app.", ShadowToast.getTextOfLatestToast());
    // Moving the last press 5000 ms back makes the second press count as a new first press: a
    // second toast, no finish; the third press follows at once and finishes.
    activity.lastBackPressTime -= 5000L;
    key(KeyEvent.KEYCODE_BACK);
    assertTrue(!activity.isFinishing() && ShadowToast.shownToastCount() == 2);
    key(KeyEvent.KEYCODE_BACK);
    assertTrue(activity.isFinishing());
    // Clears the finishing flag so the same activity can go on to the menu and preferences steps.
    shadowOf(activity).resetIsFinishing();

    // the window builds the options menu through its callback, the activity: keep the menu it gets
    final Menu[] menu = new Menu[1];
    final Window.Callback window = activity.getWindow().getCallback();
    // The proxy forwards every call to the original callback and only records the menu passed to
    // onCreatePanelMenu.
    activity.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] { Window.Callback.class }, (proxy, method, args) -> {
        if (method.getName().equals("onCreatePanelMenu"))
          menu[0] = (Menu) args[1];
        return method.invoke(window, args);
      }));
    key(KeyEvent.KEYCODE_MENU);
    assertEquals("Preferences", menu[0].getItem(0).getTitle());
    // Item id 0 is the Preferences entry whose title was just checked.
    menu[0].performIdentifierAction(0, 0);
    Intent preferences = nextStarted();
    assertEquals(DrahtkernPreferenceActivity.class.getName(), preferences.getComponent().getClassName());
    // Opening and closing preferences with no change must not ask for a restart.
    Robolectric.buildActivity(DrahtkernPreferenceActivity.class, preferences).setup().pause().stop().destroy();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    ActivityController<DrahtkernPreferenceActivity> screen =
      Robolectric.buildActivity(DrahtkernPreferenceActivity.class, preferences).setup();
    ((ListPreference) screen.get().findPreference("renderPerformance")).setValue("1");
    screen.pause().stop().destroy();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(StringResources.restartTitle), shadowOf(dialog).getTitle());
    // Confirming the restart finishes the activity, kills the process and starts the same intent
    // again.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    assertSame(activity.getIntent(), nextStarted());
    // the host ends the old process's game and brings up the started one in a new process
    GameLaunch.close(controller);
    // Reset so the init, start and first-frame lines checked below come from the relaunch only.
    output.reset();
    controller = GameLaunch.launch(800, 480);
    activity = controller.get();
    assertTrue(output.toString().contains("engine: init ") && printed("engine: start") && printed("engine: draw first frame"));
    // Level 1 is the value chosen in the preferences before the restart.
    assertEquals(1, activity.performanceLevel);
    assertTrue(!activity.isTransactionManagerAvailable() && activity.getBillingItemPurchasedCount("full") == 0);
    assertTrue(activity.scoreManager != null && activity.adManager != null
      && activity.startStopHandler != null && activity.ratingPrompter != null);
    // With the default google store the store type reads 3, and host performance 1 gives
    // sys_hostPerformance 0, as in the second row of engineNotifications' table.
    post("kAppNotificationDidDetermineHostPerformance", "hostPerformance", 1);
    assertEquals("3 0", DrahtkernEngine.getVariableValue("sys_appStoreType") + " " + DrahtkernEngine.getVariableValue("sys_hostPerformance"));

    final Thread[] receivedOn = new Thread[1];
    DrahtkernEngine.registerReceiverForMessage("kAppNotificationDidPressMenuKey",
      (message, map) -> receivedOn[0] = Thread.currentThread());
    // With the session marked active, the menu key reaches the engine's receiver on the render
    // thread and no screen is started.
    DrahtkernEngine.setIntVariable("sys_appSessionActive", 1);
    key(KeyEvent.KEYCODE_MENU);
    GameLaunch.waitUntil(() -> receivedOn[0] != null);
    assertSame(activity.getSurfaceView().renderThread, receivedOn[0]);
    assertNull(nextStarted());
  }

  @Test
  public void inputAndPauseReachEngineAndRenderThread()
  {
    controller = GameLaunch.launch(800, 480);
    AudioManager audio = (AudioManager) controller.get().getSystemService("audio");
    // Starting at 5 lets the volume keys be checked as one step up to 6 and back to 5.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    key(KeyEvent.KEYCODE_A);
    key(KeyEvent.KEYCODE_DEL);
    key(KeyEvent.KEYCODE_ENTER);
    key(KeyEvent.KEYCODE_VOLUME_UP);
    assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    key(KeyEvent.KEYCODE_VOLUME_DOWN);
    assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    touch(MotionEvent.ACTION_DOWN, 100, 200);
    touch(MotionEvent.ACTION_MOVE, 110, 220);
    touch(MotionEvent.ACTION_UP, 110, 220);
    // The expected text is one contiguous block, so the volume keys, pressed between Enter and the
    // touches, printed nothing to the engine; lifting the touch reports 0 0 false false.
    assertTrue(output.toString().contains("engine: keyboardInput 97 down\nengine: keyboardInput 97 up\n"
      + "engine: keyboardInput 1018 down\nengine: keyboardInput 1018 up\n"
      + "engine: keyboardInput 1020 down\nengine: keyboardInput 1020 up\n"
      + "engine: mouseInput 100 200 true true\nengine: mouseInput 110 220 true true\n"
      + "engine: mouseInput 0 0 false false\n"));

    DrahtkernSurfaceView view = controller.get().getSurfaceView();
    controller.pause();
    // Pausing stops the render thread's drawing (render mode 0); resuming sets mode 1 again.
    assertTrue(printed("engine: pause") && view.renderThread.getRenderMode() == 0);
    controller.resume();
    assertTrue(printed("engine: resume") && view.renderThread.getRenderMode() == 1);
    // the resumed thread makes a new window surface and hands the engine its size again
    GameLaunch.waitUntil(() -> printed("engine: command AwakeRender"));

    // the engine may pause itself from the render thread, which must not wait for itself
    output.reset();
    // pauseEngine is called on the render thread itself; the wait shows the pause completes there
    // without blocking on that thread.
    controller.get().runOnRenderThread(DrahtkernEngine::pauseEngine);
    GameLaunch.waitUntil(() -> printed("engine: pause"));
    assertEquals(0, view.renderThread.getRenderMode());
  }

  @Test
  public void engineNotifications()
  {
    controller = GameLaunch.launch(800, 480);
    // Each row is the posted host performance, the expected r_textureScale and the expected
    // sys_hostPerformance; posting 5 expects 2 and 3.
    int[][] table = { { 5, 2, 3 }, { 1, 1, 0 }, { 4, 2, 2 }, { 9, 2, 2 } };
    for (int[] row : table) {
      post("kAppNotificationDidDetermineHostPerformance", "hostPerformance", row[0]);
      assertEquals(row[1] + " " + row[2], DrahtkernEngine.getVariableValue("r_textureScale") + " "
        + DrahtkernEngine.getVariableValue("sys_hostPerformance"));
    }

    post("kAppNotificationOpenExternalUrl", "link", "https://example.com/news");
    Intent view = nextStarted();
    assertEquals(Intent.ACTION_VIEW + " https://example.com/news", view.getAction() + " " + view.getDataString());
    // A link notification with no link starts nothing.
    post("kAppNotificationOpenExternalUrl", null, null);
    assertNull(nextStarted());

    DrahtkernEngine.postNotification("kAppNotificationPresentSettingsUserInterface", null);
    assertEquals(DrahtkernPreferenceActivity.class.getName(), nextStarted().getComponent().getClassName());

    // The notification opens whatever link the engine variable holds at the moment it is posted.
    DrahtkernEngine.setVariableValue("sys_appStorePurchaseFullVersionLink", "market://details?id=full");
    DrahtkernEngine.postNotification("kAppNotificationPresentBuyFullVersionUserInterface", null);
    assertEquals("market://details?id=full", nextStarted().getDataString());

    DrahtkernEngine.setVariableValue("sys_appStoreMoreAppsLink", "market://search?q=pub:Tornenex");
    DrahtkernEngine.postNotification("kAppNotificationPresentCrossPromotionUserInterface", null);
    assertEquals("market://search?q=pub:Tornenex", nextStarted().getDataString());
  }

  @Test
  public void unknownStoreIsShownAndGameStillStarts() throws Exception
  {
    Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
      .getInternalMutablePackageInfo("com.tornenex.drahtkern").applicationInfo.metaData;
    // Each case is the meta-data value to set and the word the alert should start with: null for a
    // missing key, "nokia" for an unknown one.
    String[][] cases = { { null, "Missing" }, { "nokia", "Invalid" } };
    try {
      for (String[] storeCase : cases) {
        metaData.putString("appStoreTargetType", storeCase[0]);
        controller = GameLaunch.launch(800, 480);
        // Runs queued main-looper work so the alert the activity posts is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(storeCase[1] + " 'appStoreTargetType' in manifest key",
          shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Either way the store type falls back to 0 and the game still draws its first frame.
        assertEquals(0, controller.get().getStoreType());
        assertTrue(printed("engine: draw first frame"));
        if (storeCase[0] == null) {
          // With the store missing, buying the full version opens the purchase support link
          // instead.
          DrahtkernEngine.setVariableValue("sys_appStorePurchaseSupportLink", "https://example.com/support");
          DrahtkernEngine.postNotification("kAppNotificationPresentBuyFullVersionUserInterface", null);
          assertEquals("https://example.com/support", nextStarted().getDataString());
        }
        GameLaunch.close(controller);
        // Cleared so closeGame does not close the already closed game.
        controller = null;
        output.reset();
      }
    } finally {
      // Restored in finally so a failed case leaves the default store for other tests.
      metaData.putString("appStoreTargetType", "google");
    }
  }
}
