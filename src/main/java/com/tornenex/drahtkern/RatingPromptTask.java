package com.tornenex.drahtkern;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks on the UI thread for a rating. Rating now opens the store's rating link and, like never,
 * stops the prompts; later starts the launch count over.
 */
class RatingPromptTask implements Runnable, DialogInterface.OnClickListener {
  private final RatingPrompter prompter;

  RatingPromptTask(RatingPrompter prompter) {
    this.prompter = prompter;
  }

  public void run() {
    String appTitle = DrahtkernEngine.getVariableValue("sys_appTitle");
    AlertDialog.Builder builder = new AlertDialog.Builder(prompter.activity);
    builder.setIcon(IconResources.appIcon);
    builder.setTitle("Rate " + appTitle);
    builder.setMessage("If you enjoy playing " + appTitle + ", would you take a moment to rate it? Thanks for your support!");
    builder.setPositiveButton("Rate now", this).setNeutralButton("Later", this).setNegativeButton("Never", this);
    builder.create().show();
  }

  public void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      DrahtkernApp.getStoreManager().openExternalLink(DrahtkernEngine.getVariableValue("sys_appStoreRateAppLink"));
      prompter.disable();
    } else if (which == DialogInterface.BUTTON_NEUTRAL) {
      prompter.resetLaunchCount();
    } else {
      prompter.disable();
    }
  }
}
