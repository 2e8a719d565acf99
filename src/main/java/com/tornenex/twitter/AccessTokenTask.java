/*
 * Exchanges the request token and verifier for an access token on a background thread, saves it
 * with the account name, then opens the status dialog on the UI thread; a null token or a Twitter
 * error cancels the task, so the post-failure message shows instead.
 */
package com.tornenex.twitter;

import android.os.AsyncTask;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

class AccessTokenTask extends AsyncTask
{
	final OAuthCallback callback;
	private final RequestToken requestToken;
	private final String verifier;

	AccessTokenTask (OAuthCallback callback, RequestToken requestToken, String verifier)
	{
		this.callback = callback;
		this.requestToken = requestToken;
		this.verifier = verifier;
	}

	protected String exchangeToken (String... params)
	{
		try
		{
			AccessToken accessToken = callback.owner.listener.owner.twitter.getOAuthAccessToken(requestToken, verifier);
		    // cancel(true) makes AsyncTask run onCancelled rather than onPostExecute, so the
		    // status dialog never opens after a failed exchange.
		    if (accessToken==null)
		    	cancel(true);
		    else
					callback.owner.listener.owner.saveAccessToken (accessToken, callback.owner.listener.owner.twitter.verifyCredentials().getName());
		}
		catch (TwitterException e)
		{
			e.printStackTrace();
			cancel(true);
		}
		
		return null;
	}

	protected void onTokenDone (String result)
	{
		callback.owner.listener.owner.showStatusDialog();
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return exchangeToken((String[])params);
	}

	@Override
	protected void onCancelled ()
	{
		callback.owner.listener.owner.showPostFailure();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onTokenDone((String)result);
	}
}
