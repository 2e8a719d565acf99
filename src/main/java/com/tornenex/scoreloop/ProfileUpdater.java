/*
 * onClick copies both fields into the activity's user and shows the progress dialog. It then
 * either signs in through ProfileSubmitContinuation or submits the user with a
 * ProfileUpdateObserver reporting back.
 */
package com.tornenex.scoreloop;

import android.view.View;

import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Session;

/**
 * The profile's save button: puts the edited login and email into the user and submits it. A
 * session not yet signed in signs in first, and ProfileSubmitContinuation submits.
 */
class ProfileUpdater implements View.OnClickListener
{
	final ProfileActivity activity;

	ProfileUpdater (final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick (final View view)
	{
		// The edits are written before any sign-in, so the submit that follows sign-in sends them
		// too.
		activity.user.setLogin (activity.loginField.getText ().toString ());
		activity.user.setEmailAddress (activity.emailField.getText ().toString ());
		activity.showDialog (0);
		if (!Session.getCurrentSession ().isAuthenticated ())
		{
			Session.getCurrentSession ().authenticate (new ProfileSubmitContinuation (activity));
			// Returns so that nothing is submitted before sign-in ends.
			return;
		}
		final UserController controller = new UserController (new ProfileUpdateObserver (this));
		controller.setUser (activity.user);
		controller.submitUser ();
	}
}
