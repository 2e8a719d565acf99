package com.tornenex.drahtkern;

/**
 * Run on the render thread when the menu key is released during a game session: tells the engine,
 * which shows its own menu.
 */
class MenuKeyTask implements Runnable
{
  MenuKeyTask(DrahtkernActivity activity)
  {
  }

  public void run()
  {
    DrahtkernEngine.postNotification("kAppNotificationDidPressMenuKey", null);
  }
}
