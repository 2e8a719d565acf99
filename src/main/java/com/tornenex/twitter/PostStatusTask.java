/*
 * Posts the dialog's status text off the UI thread behind its progress spinner. On success the
 * listener gets onRedirect("status_update"), and on a Twitter error the task cancels so onError
 * runs. Both paths close the spinner and the status dialog.
 */
package com.tornenex.twitter;

import android.os.AsyncTask;

import twitter4j.TwitterException;

class PostStatusTask
extends
	AsyncTask
{
	final StatusDialog dialog;

	PostStatusTask (StatusDialog dialog)
	{
		this.dialog = dialog;
	}

	protected String postUpdate (String... params)
	{
		try
		{
			dialog.twitter.updateStatus (dialog.status);
		}
		catch (TwitterException e)
		{
			// AsyncTask then calls onCancelled instead of onPostExecute.
			cancel(true);
		}
		return null;
	}

	protected void onUpdateDone (String result)
	{
		dialog.listener.onRedirect ("status_update");
		dialog.progressDialog.dismiss();
		dialog.dismiss();
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return postUpdate((String[])params);
	}

	@Override
	protected void onCancelled ()
	{
		dialog.listener.onError ("unknown error");
		dialog.progressDialog.dismiss();
		dialog.dismiss();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onUpdateDone((String)result);
	}

	@Override
	protected void onPreExecute ()
	{
		dialog.progressDialog.show();
	}
}
