/*
 * Pairs the listener with the request token. showDialog builds a LoginDialog for the token's
 * authorisation URL, with an OAuthCallback that holds this flow and the same token, so showDialog
 * must run on the UI thread.
 */
package com.tornenex.twitter;

import android.content.Context;

import twitter4j.auth.RequestToken;

/**
 * One web login: the manager's listener and the request token whose authorisation page the login
 * dialog shows. The dialog reports to an OAuthCallback, which exchanges that token.
 */
class LoginFlow
{
	final LoginListener listener;
	private final RequestToken requestToken;

	LoginFlow (LoginListener listener, RequestToken requestToken)
	{
		this.listener = listener;
		this.requestToken = requestToken;
	}

	void showDialog (Context context)
	{
		LoginDialog dialog = new LoginDialog (context, requestToken.getAuthorizationURL(), new OAuthCallback (this, requestToken));
		dialog.show();
	}
}
