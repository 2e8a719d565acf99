package com.tornenex.drahtkern;

import android.content.DialogInterface;

/**
 * The opt-in dialog's decline button: stores no, so scores stay off.
 */
class OptInNegativeListener implements DialogInterface.OnClickListener
{
  private final ScoreManager manager;

  OptInNegativeListener(ScoreManager manager)
  {
    this.manager = manager;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    manager.setEnabled(false);
  }
}
