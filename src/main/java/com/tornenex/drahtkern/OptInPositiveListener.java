package com.tornenex.drahtkern;

import android.content.DialogInterface;

/**
 * The opt-in dialog's accept button: stores yes, then enables scores at once through
 * initClientAndPrompt.
 */
class OptInPositiveListener implements DialogInterface.OnClickListener
{
  private final ScoreManager manager;

  OptInPositiveListener(ScoreManager manager)
  {
    this.manager = manager;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    manager.setEnabled(true);
    manager.initClientAndPrompt();
  }
}
