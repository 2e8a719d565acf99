package com.tornenex.drahtkern;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

/**
 * Tells the player in the game whether the achievements were sent.
 */
class AchievementSyncObserver implements RequestControllerObserver
{
  final ScoreManager manager;
  private final String successMessage;
  private final String failMessage;

  AchievementSyncObserver(ScoreManager manager, String successMessage, String failMessage)
  {
    this.manager = manager;
    this.successMessage = successMessage;
    this.failMessage = failMessage;
  }

  public void requestControllerDidFail(RequestController controller, Exception exception)
  {
    DrahtkernApp.logWarning("...DrahtkernScoreManager: achievement sync failed: " + exception);
    DrahtkernEngine.displayGameAlertCenterMessage(failMessage);
  }

  public void requestControllerDidReceiveResponse(RequestController controller)
  {
    DrahtkernEngine.displayGameAlertCenterMessage(successMessage);
  }
}
