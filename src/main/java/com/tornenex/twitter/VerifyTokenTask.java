/*
 * Checks the stored access token against Twitter in the background behind a spinner. A valid token
 * opens the status dialog. Otherwise the task cancels, and onCancelled shows the failure, clears
 * the token and calls postStatus again, which then logs in.
 */
package com.tornenex.twitter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.tornenex.drahtkern.DrahtkernApp;

import twitter4j.TwitterException;

class VerifyTokenTask extends AsyncTask
{
	final TwitterManager owner;
	private final ProgressDialog dialog;

	VerifyTokenTask (TwitterManager owner, ProgressDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	protected String verifyToken (String... params)
	{
		try
		{
			// A null result is handled like a Twitter error, and both cancel the task.
			if (owner.twitter.verifyCredentials()==null)
				throw new TwitterException ("invalid token i guess");
		}
		catch (TwitterException e)
		{
			cancel(true);
		}
		return null;
	}

	protected void onVerified (final String result)
	{
		try
		{
			dialog.dismiss();
		}
		catch (final Exception e)
		{
			DrahtkernApp.logError ("SpinnerDialog failed to remove spinnerDialog. Reason: " + e.getMessage());
		}
		owner.showStatusDialog();
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return verifyToken((String[])params);
	}

	@Override
	protected void onCancelled ()
	{
		// stored token is no longer valid: drop it and start over with a fresh login
		dialog.dismiss();
		owner.showPostFailure();
		// Clearing the token before postStatus makes the retry choose login instead of verifying
		// the same token again.
		owner.accessToken = null;
		owner.postStatus();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onVerified((String)result);
	}

	@Override
	protected void onPreExecute ()
	{
		dialog.show();
	}
}
