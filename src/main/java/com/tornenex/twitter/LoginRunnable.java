/*
 * Does network work, so it must run off the UI thread. On success it posts a LoginDialogRunnable
 * that carries a new LoginFlow. On a TwitterException it prints the stack trace and calls
 * owner.showPostFailure.
 */
package com.tornenex.twitter;

import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

/**
 * Runs in the background behind the manager's spinner: fetches a request token for the callback
 * URL, then has the login dialog shown on the UI thread. A failed fetch reports the failure.
 */
class LoginRunnable implements Runnable
{
	final TwitterManager owner;

	LoginRunnable (TwitterManager owner)
	{
		this.owner = owner;
	}

	public void run ()
	{
		try
		{
			// LoginWebViewClient ends the login when the page redirects to this URL.
			RequestToken requestToken = owner.twitter.getOAuthRequestToken ("http://oauth-callback.example/twitter");
			LoginDialogRunnable dialogRunnable = new LoginDialogRunnable (owner);
			// The flow is set before posting, so run sees it and shows the dialog instead of
			// resuming the engine.
			dialogRunnable.flow = new LoginFlow (new LoginListener (owner), requestToken);
			owner.activity.runOnUiThread (dialogRunnable);
		}
		catch (TwitterException e)
		{
			e.printStackTrace();
			owner.showPostFailure();
		}
	}
}
