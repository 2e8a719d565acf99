package com.tornenex.drahtkern;

import com.scoreloop.client.android.core.controller.AchievementsController;

/**
 * Run on the render thread: marks the achievement achieved, then sends it while scores are
 * enabled.
 */
class AchievementUnlockTask implements Runnable
{
  private final ScoreManager manager;
  private final String identity;

  AchievementUnlockTask(ScoreManager manager, String identity)
  {
    this.manager = manager;
    this.identity = identity;
  }

  public void run()
  {
    new AchievementsController(null).getAchievementForAwardIdentifier(identity).setAchieved();
    manager.syncAchievements(manager.activity.getString(StringResources.achievementSynced),
      manager.activity.getString(StringResources.achievementSyncFailed));
  }
}
