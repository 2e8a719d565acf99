package com.tornenex.drahtkern;

import android.content.DialogInterface;

/**
 * The options dialog's turn-off button: stores no and disables scores at once.
 */
class OptionsNegativeListener implements DialogInterface.OnClickListener
{
  private final ScoreManager manager;

  OptionsNegativeListener(ScoreManager manager)
  {
    this.manager = manager;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    manager.setEnabled(false);
    manager.enabled = false;
  }
}
