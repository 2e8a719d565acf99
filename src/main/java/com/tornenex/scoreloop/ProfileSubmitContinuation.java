/*
 * Continues a profile submission after an earlier check. A false result reports a failure through
 * dialog 2. A true result sends the activity's user through a new UserController observed by
 * ProfileSubmitObserver.
 */
package com.tornenex.scoreloop;

import com.tornenex.drahtkern.StringResources;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Continuation;

class ProfileSubmitContinuation implements Continuation
{

	final ProfileActivity activity;

	ProfileSubmitContinuation (ProfileActivity activity)
	{
		this.activity = activity;
	}

	public void handleResult (Boolean result, Exception exception)
	{
		// The value is unboxed here, so withValue must pass a non-null Boolean.
		if (!result)
		{
			activity.message = activity.getString (StringResources.profileSubmitFailed);
			// Dialog 0 is dismissed only on this failure path; on success the submit observer
			// handles what follows.
			activity.dismissDialog (0);
			activity.showDialog (2);
		}
		else
		{
			final ProfileSubmitObserver changeObserver = new ProfileSubmitObserver (this);
			final UserController userController = new UserController (changeObserver);
			userController.setUser (activity.user);
			userController.submitUser ();
		}
	}

	@Override
	public void withValue (Object value, Exception exception)
	{
		handleResult ((Boolean) value, exception);
	}
}
