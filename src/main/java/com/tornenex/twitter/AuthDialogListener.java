/*
 * An abstract class with no state; every subclass must handle all three outcomes.
 */
package com.tornenex.twitter;

/**
 * Told how a Twitter dialog ends: cancelled, failed with an error, or redirected to a URL.
 */
public abstract class AuthDialogListener
{
	public abstract void onCancel ();

	public abstract void onError (String error);

	public abstract void onRedirect (String url);
}
