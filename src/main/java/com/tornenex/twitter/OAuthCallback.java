/*
 * Login dialog listener bound to one request token: cancel and error go to the manager through the
 * owner chain, and a callback redirect starts the token exchange.
 */
package com.tornenex.twitter;

import android.net.Uri;

import twitter4j.auth.RequestToken;

class OAuthCallback extends AuthDialogListener
{
	final LoginFlow owner;
	private final RequestToken requestToken;

	OAuthCallback (LoginFlow owner, RequestToken requestToken)
	{
		this.owner = owner;
		this.requestToken = requestToken;
	}

	@Override
	public void onCancel()
	{
		owner.listener.owner.onLoginCancel();
	}

	@Override
	public void onError(String error)
	{
		owner.listener.owner.showPostFailure();
	}

	@Override
	public void onRedirect(String url)
	{
		Uri uri = Uri.parse(url);
		// This is null when the URL has no oauth_verifier parameter.
		String verifier = uri.getQueryParameter("oauth_verifier");
	  AccessTokenTask task = new AccessTokenTask (this, requestToken, verifier);
	  task.execute(new String[0]);
	}
}
