/*
 * Forwards the activity's start and stop to the engine as one notification each, with a null
 * payload, so engine code can react to foreground and background changes.
 */
package com.tornenex.drahtkern;

/**
 * Tells the engine when the game comes to the front and when it leaves it, as the activity starts
 * and stops.
 */
public class StartStopHandler {
  final DrahtkernActivity activity;

  public StartStopHandler(DrahtkernActivity activity) {
    this.activity = activity;
  }

  public void onActivityStart() {
    DrahtkernEngine.postNotification("kAppNotificationDidEnterForeground", null);
  }

  public void onActivityStop() {
    DrahtkernEngine.postNotification("kAppNotificationDidEnterBackground", null);
  }
}
