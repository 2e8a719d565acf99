package com.tornenex.drahtkern;

/**
 * Posted to the UI thread once createManagers has built all four managers. The activity was
 * started and resumed before they existed, so this hands that start to the start/stop handler
 * and that resume to the ad manager.
 */
class ManagersReadyTask implements Runnable {
  private final DrahtkernActivity activity;

  ManagersReadyTask(DrahtkernActivity activity) {
    this.activity = activity;
  }

  public void run() {
    activity.startStopHandler.onActivityStart();
    activity.adManager.resumeAdRefresh();
  }
}
