package com.tornenex.drahtkern;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * The restart dialog's button: closes the game and starts it again with its launch intent, so
 * the new render performance is read.
 */
class RestartClickListener implements DialogInterface.OnClickListener
{
  private final DrahtkernActivity activity;
  private final Intent intent;

  RestartClickListener(DrahtkernActivity activity, Intent intent)
  {
    this.activity = activity;
    this.intent = intent;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    activity.finish();
    activity.startActivity(intent);
  }
}
