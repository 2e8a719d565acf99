/*
 * Bridges the engine to the Scoreloop client: engine variables give the game ID, secret and an
 * on/off switch, and engine notifications ask for the options dialog, achievement unlocks and
 * score submission. The user's opt-in lives in a private preferences file, while the in-memory
 * enabled flag becomes true only in initClientAndPrompt when that preference is true. Syncing and
 * submitting do nothing until then.
 */
package com.tornenex.drahtkern;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.scoreloop.client.android.core.controller.AchievementsController;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.HashMap;
import java.util.LinkedList;

public class ScoreManager
{
  private final int pollIntervalMs = 1000;
  private final String gameId;
  private final String gameSecret;
  final DrahtkernActivity activity;
  private final String preferencesKey = "kScoreManagerPreferencesKey";
  private final String enabledPreferenceKey = "kScoreManagerPreferencesEnabled";
  private final SharedPreferences preferences;
  private Client client = null;
  /**
   * In-memory switch checked by the dialogs, sync and submit; set to true only in
   * initClientAndPrompt.
   */
  boolean enabled = false;

  public ScoreManager(DrahtkernActivity inActivity)
  {
    activity = inActivity;
    preferences = activity.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE);
    enabled = false;

    // Read once at construction; later changes to these engine variables are not seen.
    gameId = DrahtkernEngine.getVariableValue("sys_appScoreManagerAndroidGameID");
    gameSecret = DrahtkernEngine.getVariableValue("sys_appScoreManagerAndroidGameSecret");

    // Three outcomes: a switch of 0 only logs; an empty ID or secret turns the switch off and logs
    // an error; otherwise client setup is posted to the UI thread and the three receivers are
    // registered.
    if (DrahtkernEngine.getIntVariable("sys_appScoreManagerEnabled") == 0)
    {
      DrahtkernApp.log("...DrahtkernScoreManager: score manager disabled");
    } else if ((gameId.length() == 0) || (gameSecret.length() == 0))
    {
      DrahtkernEngine.setBooleanVariable("sys_appScoreManagerEnabled", false);
      DrahtkernApp.logError("...DrahtkernScoreManager: missing gameID/secret");
    } else {
      activity.runOnUiThread(new ClientInitTask(this));

      DrahtkernEngine.registerReceiverForMessage(
        "kScoreManagerNotificationPresentUserInterface", 
        new DrahtkernEngineNotificationListener()
      {
        public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
          activity.runOnUiThread(new Runnable() {
            public void run() {
              showOptionsDialog();
            }
          });
        }
      });
      DrahtkernEngine.registerReceiverForMessage(
        "kScoreManagerNotificationDidUnlockAchievement", 
        new DrahtkernEngineNotificationListener()
      {
        public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
          String achievementIdentity = (String)hashMap.get("achievement");
          if (achievementIdentity != null) {
            unlockAchievement(achievementIdentity);
          }
        }
      });
      DrahtkernEngine.registerReceiverForMessage(
        "kScoreManagerNotificationSubmitScore", 
        new DrahtkernEngineNotificationListener()
      {
        public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
          // A notification without a score is ignored; leaderboard and message may be null.
          String scoreString = (String)hashMap.get("score");
          if (scoreString != null) {
            submitScore((String)hashMap.get("leaderboard"), (String)hashMap.get("message"), scoreString);
          }
        }
      });
    }
  }

  /**
   * Forces an initial sync and lets AchievementListCollector gather the achievements into a new
   * local list.
   */
  public static void loadAchievements()
  {
    LinkedList list = new LinkedList();
    AchievementListCollector observer = new AchievementListCollector(list);

    AchievementsController controller = new AchievementsController(observer);
    controller.setForceInitialSync(true);
    controller.loadAchievements();
  }

  private boolean isScoreManagerEnabled()
  {
    return preferences.getBoolean(enabledPreferenceKey, false);
  }

  /**
   * Creates the client only once. Without a stored opt-in, the opt-in dialog appears only on the
   * first launch; with one, enabled becomes true.
   */
  final void initClientAndPrompt()
  {
    if (client == null) {
      client = new Client(activity, gameId, gameSecret, null);
    }

    if (!isScoreManagerEnabled())
    {
      if (activity.isFirstLaunch()) {
        showOptInDialog();
      }
    }
    else enabled = true;
  }

  /**
   * When not enabled, it shows the opt-in dialog only if the stored opt-in is false and otherwise
   * nothing; when enabled, it shows the three-button options dialog.
   */
  final void showOptionsDialog()
  {
    if (!enabled) {
      if (!isScoreManagerEnabled()) showOptInDialog();
      return;
    }
    String appTitle = DrahtkernEngine.getVariableValue("sys_appTitle");

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    builder.setIcon(IconResources.appIcon);
    builder.setTitle(appTitle + ": " + activity.getString(StringResources.scoreOptionsTitle));
    builder.setMessage(StringResources.scoreOptionsMessage);
    builder.setPositiveButton(StringResources.scoreOptionsPositive, new OptionsPositiveListener(this))
      .setNeutralButton(StringResources.scoreOptionsNeutral, new OptionsNeutralListener(this))
      .setNegativeButton(StringResources.scoreOptionsNegative, new OptionsNegativeListener(this));

    AlertDialog alert = builder.create();
    alert.show();
  }

  public void showOptInDialog() {
    // The opt-in dialog is never shown once enabled is true.
    if (enabled) return;

    String appTitle = DrahtkernEngine.getVariableValue("sys_appTitle");

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    // Example: with sys_appTitle Foo, each [APP_NAME] in the message becomes Foo.
    String str = activity.getString(StringResources.scoreOptInMessage).replace("[APP_NAME]", appTitle);

    builder.setIcon(IconResources.appIcon);
    builder.setTitle("Leaderboards and Achievements");
    builder.setMessage(str);
    builder.setPositiveButton(StringResources.scoreOptInAccept, new OptInPositiveListener(this))
      .setNegativeButton(StringResources.scoreOptInDecline, new OptInNegativeListener(this));

    AlertDialog alert = builder.create();
    alert.show();
  }

  protected void unlockAchievement(String achievementIdentity)
  {
    // Handed to the render thread whatever the enabled state.
    activity.runOnRenderThread(new AchievementUnlockTask(this, achievementIdentity));
  }

  /**
   * Forces an initial sync; AchievementSyncObserver gets the success and fail messages to report.
   */
  protected void syncAchievements(String successMessage, String failMessage)
  {
    if (enabled) {
      AchievementSyncObserver observer = new AchievementSyncObserver(this, successMessage, failMessage);
      AchievementsController achievementController = new AchievementsController(observer);
      achievementController.setForceInitialSync(true);
      achievementController.loadAchievements();
    }
  }

  protected void submitScore(String leaderboardIdentity, String successMessage, String scoreString)
  {
    if (enabled) {
      // parseDouble throws NumberFormatException for non-numeric text; 1500 becomes 1500.0.
      double scoreValue = Double.parseDouble(scoreString);
      Score score = new Score(Double.valueOf(scoreValue), null);
      Challenge challenge = Session.getCurrentSession().getChallenge();
      ScoreSubmitObserver observer = new ScoreSubmitObserver(this, challenge);
      ScoreController scoreController = new ScoreController(observer);

      // When the session has a current challenge, the score is also submitted for that challenge.
      if (challenge != null) {
        scoreController.setShouldSubmitScoreForChallenge(true);
      }
      scoreController.submitScore(score);
    }
  }

  /**
   * Writes only the stored opt-in, with a synchronous commit; the enabled field is left unchanged.
   */
  public void setEnabled(boolean enable) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(enabledPreferenceKey, enable);
    editor.commit();
  }
}
