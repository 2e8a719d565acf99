/*
 * Holds the activity and the error until run, which logs the error's message and shows it in an
 * alert whose Ok button only closes it; it builds a dialog, so it must run on the UI thread.
 */
package com.tornenex.drahtkern;

import android.app.AlertDialog;

/**
 * Run on the UI thread when the manifest names no known store: shows the player why.
 */
class StoreTypeErrorTask implements Runnable
{
  private final DrahtkernActivity activity;
  private final Exception error;

  StoreTypeErrorTask(DrahtkernActivity activity, Exception error)
  {
    this.activity = activity;
    this.error = error;
  }

  public void run()
  {
    DrahtkernApp.logError(error.getMessage());
    new AlertDialog.Builder(activity)
      .setTitle("Manifest error")
      .setMessage(error.getMessage())
      .setPositiveButton("Ok", null)
      .show();
  }
}
