/*
 * Builds a fresh ProfileUpdater for the continuation's activity and passes it to
 * ProfileUpdateObserver, adding no behaviour of its own.
 */
package com.tornenex.scoreloop;

/**
 * Reports the outcome of the submit that follows sign-in, as ProfileUpdateObserver does for
 * ProfileUpdater.
 */
class ProfileSubmitObserver extends ProfileUpdateObserver
{
	ProfileSubmitObserver (final ProfileSubmitContinuation continuation)
	{
		super (new ProfileUpdater (continuation.activity));
	}
}
