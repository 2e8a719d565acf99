package com.tornenex.drahtkern;

import android.content.DialogInterface;
import android.content.Intent;

import com.tornenex.scoreloop.ProfileActivity;

/**
 * The options dialog's profile button: opens the profile screen.
 */
class OptionsNeutralListener implements DialogInterface.OnClickListener
{
  private final ScoreManager manager;

  OptionsNeutralListener(ScoreManager manager)
  {
    this.manager = manager;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    manager.activity.startActivity(new Intent(manager.activity, ProfileActivity.class));
  }
}
