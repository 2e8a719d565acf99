/*
 * Forwards dialog events to its manager: cancel goes to onLoginCancel, errors go to
 * showPostFailure, and redirects go to showLoginOnUiThread.
 */
package com.tornenex.twitter;

class LoginListener extends AuthDialogListener
{
	final TwitterManager owner;

	LoginListener (TwitterManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCancel ()
	{
		owner.onLoginCancel();
	}

	@Override
	public void onError (String error)
	{
		owner.showPostFailure();
	}

	@Override
	public void onRedirect (String url)
	{
		owner.showLoginOnUiThread();
	}
}
