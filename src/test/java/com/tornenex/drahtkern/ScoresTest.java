/*
 * Runs the score features from the game as the engine and the player drive them, with score
 * settings written to engine variables before each launch. launch optionally answers the opt-in
 * dialog; engine posts a notification from the render thread, waits and drains the main looper so
 * any dialog is showing. The leaderboard, profile and user screens are built from the intents the
 * game starts, and setOnline switches the shadow connectivity manager's active network to test
 * failure messages. message reads the latest dialog and closes it with its positive button, so the
 * next latest() is a fresh dialog.
 */
package com.tornenex.drahtkern;

import static android.app.AlertDialog.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Session;
import com.tornenex.scoreloop.LeaderboardActivity;
import com.tornenex.scoreloop.ProfileActivity;
import com.tornenex.scoreloop.UserActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Scores: opt-in, options dialog, scores and the leaderboard, achievements, profile, user screen
 * and challenge stakes, run from the game as the engine and the player drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest
{
  private static final String UI = "kScoreManagerNotificationPresentUserInterface";
  private static final String SUBMIT = "kScoreManagerNotificationSubmitScore";
  private static final String UNLOCK = "kScoreManagerNotificationDidUnlockAchievement";
  private ActivityController<DrahtkernActivity> game;
  /**
   * The first active network seen, kept so setOnline(true) can put it back after going offline.
   */
  private NetworkInfo network;

  @After
  public void tearDown()
  {
    if (game != null)
      GameLaunch.close(game);
  }

  /** Launches with scores configured, answering the opt-in when asked for (null: leave it). */
  private DrahtkernActivity launch(Integer optIn)
  {
    // The title appears in the opt-in and options dialogs checked below.
    DrahtkernEngine.setVariableValue("sys_appTitle", "Wirework");
    DrahtkernEngine.setVariableValue("sys_appScoreManagerEnabled", "1");
    DrahtkernEngine.setVariableValue("sys_appScoreManagerAndroidGameID", "game");
    DrahtkernEngine.setVariableValue("sys_appScoreManagerAndroidGameSecret", "secret");
    game = GameLaunch.launch(800, 480);
    GameLaunch.waitUntil(() -> game.get().ratingPrompter != null);
    shadowOf(getMainLooper()).idle();
    // The opt-in dialog is already showing here because the looper was just drained.
    if (optIn != null)
      click(optIn);
    return game.get();
  }

  /** Posts an engine notification from the render thread and waits for it. */
  private void engine(String message, String... keyValues)
  {
    HashMap<String, String> map = new HashMap<>();
    // Arguments are read as key, value pairs, so "score", "50" becomes one map entry.
    for (int i = 0; i < keyValues.length; i += 2)
      map.put(keyValues[i], keyValues[i + 1]);
    boolean[] done = new boolean[1];
    game.get().runOnRenderThread(() -> { DrahtkernEngine.postNotification(message, map); done[0] = true; });
    GameLaunch.waitUntil(() -> done[0]);
    // Drains the main looper so dialogs or screens the notification causes exist before the test
    // looks for them.
    shadowOf(getMainLooper()).idle();
  }

  private static AlertDialog latest()
  {
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  /** The latest dialog's message, which the player reads and closes. */
  private static String message()
  {
    // The message is read before the dialog is closed, so the caller gets the text and the dialog
    // is gone.
    String message = shadowOf(latest()).getMessage().toString();
    click(BUTTON_POSITIVE);
    return message;
  }

  private static void click(int button)
  {
    latest().getButton(button).performClick();
    shadowOf(getMainLooper()).idle();
  }

  private static void click(Activity activity, int id)
  {
    activity.findViewById(id).performClick();
    shadowOf(getMainLooper()).idle();
  }

  private static String text(Object holder, int id)
  {
    // Works for a screen or a dialog, as both find views by id the same way.
    View view = holder instanceof Activity ? ((Activity)holder).findViewById(id) : ((Dialog)holder).findViewById(id);
    return ((TextView)view).getText().toString();
  }

  /** The options dialog's button, and the screen it starts. */
  private Intent options(int button)
  {
    engine(UI);
    click(button);
    // The button in the options dialog shown by the UI notification, and the intent of the screen
    // it started.
    return shadowOf(game.get()).getNextStartedActivity();
  }

  private static Activity open(Intent intent) throws Exception
  {
    // Builds the screen by the class name in the intent and runs it through setup, so onCreate and
    // its first loads have run.
    Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    shadowOf(getMainLooper()).idle();
    return activity;
  }

  private void setOnline(boolean online)
  {
    ConnectivityManager manager = (ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (network == null)
      network = manager.getActiveNetworkInfo();
    shadowOf(manager).setActiveNetworkInfo(online ? network : null);
  }

  private static boolean logged(String message)
  {
    return ShadowLog.getLogsForTag("drahtkern").stream().anyMatch(item -> item.msg.equals(message));
  }

  private static String row(ListView list, int position)
  {
    // Builds the row's view through the adapter, as the list would, and reads its text.
    return ((TextView)list.getAdapter().getView(position, null, list).findViewById(ViewIds.rowText)).getText().toString();
  }

  /** Submits a score and opens its row's user screen. */
  private Activity userScreen() throws Exception
  {
    launch(BUTTON_POSITIVE);
    engine(SUBMIT, "score", "50");
    Activity board = open(options(BUTTON_POSITIVE));
    ((ListView)board.findViewById(ViewIds.scoreList)).performItemClick(null, 0, 0);
    return open(shadowOf(board).getNextStartedActivity());
  }

  @Test
  public void withoutGameIdScoresTurnOff()
  {
    DrahtkernEngine.setVariableValue("sys_appScoreManagerEnabled", "1");
    game = GameLaunch.launch(800, 480);
    GameLaunch.waitUntil(() -> game.get().ratingPrompter != null);
    // With no game id or secret the manager turns its own enabled variable back to 0 and logs why.
    assertEquals("0", DrahtkernEngine.getVariableValue("sys_appScoreManagerEnabled"));
    assertTrue(logged("...DrahtkernScoreManager: missing gameID/secret"));
    engine(UI);
    // The UI notification then shows no dialog at all.
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void optInAskedOnFirstLaunchOnly()
  {
    launch(null);
    // On first launch the opt-in dialog asks; declining leaves scores off.
    assertEquals("Do you want to share your Wirework scores and achievements on the online leaderboards?", shadowOf(latest()).getMessage().toString());
    click(BUTTON_NEGATIVE);
    assertFalse(game.get().scoreManager.enabled);
    GameLaunch.close(game);
    launch(null);
    // Later launches do not ask again, but the UI notification while off asks once more, and
    // accepting turns scores on for the next launch.
    assertFalse(latest().isShowing());
    assertFalse(game.get().scoreManager.enabled);
    engine(UI);
    assertTrue(latest().isShowing());
    click(BUTTON_POSITIVE);
    assertTrue(game.get().scoreManager.enabled);
    GameLaunch.close(game);
    launch(null);
    assertFalse(latest().isShowing());
    assertTrue(game.get().scoreManager.enabled);
  }

  @Test
  public void optionsDialogButtons()
  {
    launch(BUTTON_POSITIVE);
    engine(UI);
    assertEquals("Wirework: Leaderboards", shadowOf(latest()).getTitle().toString());
    click(BUTTON_POSITIVE);
    assertEquals(LeaderboardActivity.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
    // The neutral button opens the profile screen.
    assertEquals(ProfileActivity.class.getName(), options(BUTTON_NEUTRAL).getComponent().getClassName());
    // The negative button turns scores off, and the next UI notification shows the dialog with the
    // other title.
    options(BUTTON_NEGATIVE);
    assertFalse(game.get().scoreManager.enabled);
    engine(UI);
    assertEquals("Leaderboards and Achievements", shadowOf(latest()).getTitle().toString());
  }

  @Test
  public void submittedScoresListedByRangeAndCleared() throws Exception
  {
    launch(BUTTON_POSITIVE);
    // Eleven scores go in: 1234.5 and 100 to 1000, so the first page of 10 starts 1234.5 and 1000
    // and the second starts at rank 11 with 100.
    engine(SUBMIT, "score", "1234.5");
    for (int i = 1; i <= 10; i++)
      engine(SUBMIT, "score", Integer.toString(i * 100));
    Activity board = open(options(BUTTON_POSITIVE));
    ListView list = board.findViewById(ViewIds.scoreList);
    View next = board.findViewById(ViewIds.nextButton), previous = board.findViewById(ViewIds.previousButton);
    assertEquals(10, list.getAdapter().getCount());
    assertEquals("1. Player  1234.5", row(list, 0));
    assertEquals("2. Player  1000", row(list, 1));
    assertEquals(View.VISIBLE, next.getVisibility());
    assertEquals(View.GONE, previous.getVisibility());
    next.performClick();
    click(board, ViewIds.nextButton); // the second request cancels the first, which shows no error
    assertFalse(latest().isShowing());
    assertEquals("11. Player  100", row(list, 0));
    assertEquals(View.GONE, next.getVisibility());
    assertEquals(View.VISIBLE, previous.getVisibility());
    // Menu item 1 shows the ranked rows as a message; offline it reports that the rank could not
    // be loaded.
    shadowOf(board).clickMenuItem(1);
    shadowOf(getMainLooper()).idle();
    assertTrue(message().startsWith("1. Player  1234.5\n2. Player  1000\n"));
    setOnline(false);
    // A failed page load shows an error and hides the previous button.
    click(board, ViewIds.previousButton);
    assertEquals("The leaderboard could not be loaded.", message());
    assertEquals(View.GONE, previous.getVisibility());
    shadowOf(board).clickMenuItem(1);
    shadowOf(getMainLooper()).idle();
    assertEquals("Your rank could not be loaded.", message());
    setOnline(true);
    shadowOf(board).clickMenuItem(0);
    // Menu item 0 clears the scores, and the list empties on another thread, hence the wait; with
    // no rows next is hidden.
    GameLaunch.waitUntil(() -> list.getAdapter().getCount() == 0);
    assertEquals(View.GONE, next.getVisibility());
  }

  @Test
  public void achievementsUnlockedSyncedAndLoaded()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    // Engine alerts are printed, so the console is captured for this test and restored in finally.
    System.setOut(new PrintStream(out, true));
    try {
      launch(BUTTON_NEGATIVE);
      // firstWin is unlocked while scores are off, then scores are switched on before allLevels.
      engine(UNLOCK, "achievement", "firstWin");
      engine(UI);
      click(BUTTON_POSITIVE);
      engine(UNLOCK, "achievement", "allLevels");
      GameLaunch.waitUntil(() -> out.toString().contains("engine: alert Achievement unlocked and shared online."));
      // Splitting on the alert prefix gives one more piece than there are alerts, so this checks
      // that exactly one alert was printed: firstWin, unlocked while off, gave none.
      assertEquals(1, out.toString().split("engine: alert").length - 1);
      setOnline(false);
      engine(UNLOCK, "achievement", "secret");
      // Offline, an unlock says it will be shared later.
      GameLaunch.waitUntil(() -> out.toString().contains("engine: alert Achievement unlocked. It will be shared online later."));
      setOnline(true);
      ScoreManager.loadAchievements();
      // Loading finds all three unlocks, including the one made while scores were off and the one
      // made offline.
      GameLaunch.waitUntil(() -> logged("...DrahtkernScoreManager: 3 of 3 achievements achieved"));
    } finally {
      System.setOut(stdout);
    }
  }

  @Test
  public void profileLoadedAndUpdated() throws Exception
  {
    launch(BUTTON_POSITIVE);
    Intent intent = options(BUTTON_NEUTRAL);
    Activity profile = open(intent);
    EditText login = profile.findViewById(ViewIds.loginField), email = profile.findViewById(ViewIds.emailField);
    // The profile loads with the login "Player".
    assertEquals("Player", login.getText().toString());
    login.setText("Alice");
    email.setText("alice@example.com");
    setOnline(false);
    click(profile, ViewIds.saveButton);
    // Saving offline fails with a save error; online it succeeds.
    assertEquals("Your profile could not be saved.", message());
    setOnline(true);
    click(profile, ViewIds.saveButton);
    assertEquals("Your profile was updated.", message());
    login.setText("x");
    email.setText("alice@");
    click(profile, ViewIds.saveButton);
    // Both problems are reported in one message, and the fields go back to the last saved login
    // and email.
    assertEquals("The email address is not valid. The login is too short. ", message());
    assertEquals("Alice", login.getText().toString());
    assertEquals("alice@example.com", email.getText().toString());
    setOnline(false);
    click(profile, ViewIds.saveButton);
    // This offline save reports no network connection instead of the save error seen before.
    assertEquals("No network connection", message());
    open(intent);
    // Reopening the profile offline fails to load it.
    assertEquals("Your profile could not be loaded.", message());
  }

  @Test
  public void scoreRowOpensUserScreen() throws Exception
  {
    Activity user = userScreen();
    assertEquals("Player", text(user, ViewIds.userName));
    setOnline(false);
    open(user.getIntent());
    // Reopening the user screen offline fails to load the player.
    assertEquals("The player could not be loaded.", message());
  }

  @Test
  public void challengeStakeDialogAndChallengeScore() throws Exception
  {
    Activity user = userScreen();
    click(user, ViewIds.challengeButton);
    Dialog dialog = ShadowDialog.getLatestDialog();
    SeekBar slider = dialog.findViewById(ViewIds.stakeSeekBar);
    assertEquals("Challenge \"Player\". Your balance: 1000 coins", text(dialog, ViewIds.challengeText));
    // The slider's 0 to 3 covers four stakes, starting at 100.
    assertEquals(3, slider.getMax()); // 100, 200, 500 and 1000 of the stakes up to 5000
    assertEquals("100 coins", text(dialog, ViewIds.stakeText));
    dialog.findViewById(ViewIds.increaseButton).performClick();
    assertEquals("200 coins", text(dialog, ViewIds.stakeText));
    // At the top stake of 1000 increase keeps 1000, and decrease goes to 500.
    slider.setProgress(3);
    dialog.findViewById(ViewIds.increaseButton).performClick();
    assertEquals("1000 coins", text(dialog, ViewIds.stakeText));
    dialog.findViewById(ViewIds.decreaseButton).performClick();
    assertEquals("500 coins", text(dialog, ViewIds.stakeText));
    dialog.findViewById(ViewIds.cancelButton).performClick();
    // Cancel closes the stake dialog; reopening it and submitting opens a challenge on the
    // session.
    assertFalse(dialog.isShowing());
    click(user, ViewIds.challengeButton);
    ShadowDialog.getLatestDialog().findViewById(ViewIds.submitButton).performClick();
    shadowOf(getMainLooper()).idle();
    assertTrue(logged("...challenge opened"));
    assertNotNull(Session.getCurrentSession().getChallenge());
    engine(SUBMIT, "score", "75");
    // Submitting a score while a challenge is open completes it, and the session's challenge
    // becomes null.
    GameLaunch.waitUntil(() -> Session.getCurrentSession().getChallenge() == null);
  }
}
