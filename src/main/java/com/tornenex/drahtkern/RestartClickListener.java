package com.tornenex.drahtkern;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

/**
 * The restart dialog's button: closes the game and starts it again with its launch intent, so
 * the new render performance is read. The engine is set up once per process, so the process ends
 * and the system brings the started game up in a new one.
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
    Process.killProcess(Process.myPid());
  }
}
