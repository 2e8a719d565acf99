/*
 * Reacts to any engine notification, whatever its message or map, by posting itself to the UI
 * thread, where run dismisses the ad manager's dialog and forgets it.
 */
package com.tornenex.drahtkern;

import java.util.HashMap;

/**
 * Closes the ad dialog on the UI thread when the engine reports a click on its skip button.
 */
class SkipButtonReceiver implements DrahtkernEngineNotificationListener, Runnable {
  private final AdManager adManager;

  SkipButtonReceiver(AdManager adManager) {
    this.adManager = adManager;
  }

  public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
    adManager.activity.runOnUiThread(this);
  }

  public void run() {
    // The lock is shared with other dialog code through adManager.dialogLockName, so a repeated
    // notification finds null here and does nothing.
    synchronized (adManager.dialogLockName) {
      if (adManager.dialog != null) {
        adManager.dialog.dismiss();
        adManager.dialog = null;
      }
    }
  }
}
