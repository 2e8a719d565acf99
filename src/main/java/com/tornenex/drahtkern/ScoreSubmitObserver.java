package com.tornenex.drahtkern;

import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Challenge;

/**
 * Answers a score submission. A score submitted for a challenge is followed by submitting that
 * challenge.
 */
class ScoreSubmitObserver implements RequestControllerObserver
{
  final ScoreManager manager;
  private final Challenge challenge;

  ScoreSubmitObserver(ScoreManager manager, Challenge challenge)
  {
    this.manager = manager;
    this.challenge = challenge;
  }

  public void requestControllerDidFail(RequestController controller, Exception exception)
  {
    DrahtkernApp.logWarning("...DrahtkernScoreManager: score submission failed: " + exception);
  }

  public void requestControllerDidReceiveResponse(RequestController controller)
  {
    if (challenge != null) {
      new ChallengeController(new RequestObserver(this)).submitChallenge(challenge);
    }
  }
}
