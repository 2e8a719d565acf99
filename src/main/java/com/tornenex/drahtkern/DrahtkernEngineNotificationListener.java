package com.tornenex.drahtkern;

import java.util.HashMap;

/**
 * Receiver of an engine notification, registered through
 * DrahtkernEngine.registerReceiverForMessage. The engine calls it on the thread that posts.
 */
public interface DrahtkernEngineNotificationListener
{
  public void onReceiveEngineNotification(String inMessage, HashMap hashMap);
}
