package com.tornenex.drahtkern;

import android.content.DialogInterface;
import android.content.Intent;

import com.tornenex.scoreloop.LeaderboardActivity;

/**
 * The options dialog's leaderboard button: opens the leaderboard screen.
 */
class OptionsPositiveListener implements DialogInterface.OnClickListener
{
  private final ScoreManager manager;

  OptionsPositiveListener(ScoreManager manager)
  {
    this.manager = manager;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    manager.activity.startActivity(new Intent(manager.activity, LeaderboardActivity.class));
  }
}
