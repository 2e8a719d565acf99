package com.tornenex.drahtkern;

/**
 * Run on the UI thread: creates the Scoreloop client and asks for opt-in where needed.
 */
class ClientInitTask implements Runnable
{
  private final ScoreManager manager;

  ClientInitTask(ScoreManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    manager.initClientAndPrompt();
  }
}
