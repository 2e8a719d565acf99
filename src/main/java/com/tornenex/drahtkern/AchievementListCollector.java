package com.tornenex.drahtkern;

import com.scoreloop.client.android.core.controller.AchievementsController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Achievement;

import java.util.List;

/**
 * Fills the given list with the loaded achievements and logs how many are achieved.
 */
class AchievementListCollector implements RequestControllerObserver
{
  private final List list;

  AchievementListCollector(List list)
  {
    this.list = list;
  }

  public void requestControllerDidFail(RequestController controller, Exception exception)
  {
    DrahtkernApp.logWarning("...DrahtkernScoreManager: loading achievements failed: " + exception);
  }

  public void requestControllerDidReceiveResponse(RequestController controller)
  {
    int achieved = 0;
    for (Object achievement : ((AchievementsController)controller).getAchievements()) {
      list.add(achievement);
      if (((Achievement)achievement).isAchieved()) achieved++;
    }
    DrahtkernApp.log("...DrahtkernScoreManager: " + achieved + " of " + list.size() + " achievements achieved");
  }
}
