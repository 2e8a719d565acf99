package com.tornenex.drahtkern;

import java.util.HashMap;

/**
 * Shows the ad dialog on the UI thread when the engine asks for an advertisement. One dialog at a
 * time: while the manager holds one, nothing more is shown.
 */
class PresentAdvertisementReceiver implements DrahtkernEngineNotificationListener, Runnable {
  private final AdManager adManager;

  PresentAdvertisementReceiver(AdManager adManager) {
    this.adManager = adManager;
  }

  public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
    adManager.activity.runOnUiThread(this);
  }

  public void run() {
    synchronized (adManager.dialogLockName) {
      if (adManager.dialog == null) {
        adManager.dialog = new AdDialog(adManager, adManager.activity);
        adManager.dialog.show();
      }
    }
  }
}
