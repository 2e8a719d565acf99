/*
 * Runs a Runnable on a background thread while a progress dialog is shown, then dismisses the
 * dialog on the UI thread.
 */
package com.tornenex.twitter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.tornenex.drahtkern.DrahtkernApp;

class RunnableTask extends AsyncTask
{
	private final Runnable task;
	final TwitterManager owner;
	private final ProgressDialog dialog;

	RunnableTask (final TwitterManager owner, final Runnable task, final ProgressDialog dialog)
	{
		this.owner = owner;
		this.task = task;
		this.dialog = dialog;
	}

	protected String runInBackground (String... params)
	{
		try
		{
			// An exception from the runnable is caught and reported as a post failure; the task
			// still finishes normally, so onPostExecute dismisses the dialog either way.
			task.run();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			owner.showPostFailure();
		}
		return null;
	}

	protected void dismissDialog (final String result)
	{
		try
		{
			// A failed dismiss is only logged, not rethrown.
			dialog.dismiss();
		}
		catch (final Exception e)
		{
			DrahtkernApp.logError ("SpinnerDialog failed to remove spinnerDialog. Reason: " + e.getMessage());
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return runInBackground((String[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		dismissDialog((String)result);
	}

	@Override
	protected void onPreExecute ()
	{
		dialog.show();
	}
}
