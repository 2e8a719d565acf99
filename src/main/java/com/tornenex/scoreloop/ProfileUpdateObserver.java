/*
 * Turns the server's answer to a profile update into user feedback on the owner's activity. Both
 * outcomes first dismiss dialog 0. Success and the detail-16 failure show a notice in dialog 1;
 * every other failure builds a message for dialog 2. After any failure the login and email fields
 * are refilled from the controller's user.
 */
package com.tornenex.scoreloop;

import com.tornenex.drahtkern.StringResources;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerException;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

/**
 * Reports the outcome of submitting the user's profile changes.
 */
class ProfileUpdateObserver implements RequestControllerObserver
{
	final ProfileUpdater owner;

	ProfileUpdateObserver (ProfileUpdater owner)
	{
		this.owner = owner;
	}

	@Override
	public void requestControllerDidFail (RequestController requestController, Exception exception)
	{
		owner.activity.dismissDialog (0);

		if (exception instanceof RequestControllerException)
		{
			RequestControllerException requestControllerException = (RequestControllerException) exception;
			// Detail 16 takes precedence: when present, no other detail is checked and a notice is
			// shown instead of an error message.
			if (requestControllerException.hasDetail (16))
			{
				owner.activity.notice = owner.activity.getString (StringResources.profileUpdateDetail16);
				owner.activity.showDialog (1);
			}
			else
			{
				// Starts empty so texts can be appended. Detail 8 is added whatever else is set,
				// then at most one of 4, 2 or 1, in that order. For example, details 8 and 2 give
				// the detail-8 text followed by the detail-2 text.
				owner.activity.message = "";
				if (requestControllerException.hasDetail (8))
					owner.activity.message += owner.activity.getString (StringResources.profileUpdateDetail8);
				if (requestControllerException.hasDetail (4))
					owner.activity.message += owner.activity.getString (StringResources.profileUpdateDetail4);
				else if (requestControllerException.hasDetail (2))
					owner.activity.message += owner.activity.getString (StringResources.profileUpdateDetail2);
				else if (requestControllerException.hasDetail (1))
					owner.activity.message += owner.activity.getString (StringResources.profileUpdateDetail1);
				owner.activity.showDialog (2);
			}

		}
		else
		{
			// Any other exception shows its own localized text.
			owner.activity.message = exception.getLocalizedMessage ();
			owner.activity.showDialog (2);
		}

		// Runs on every failure path, so the form shows the controller's user values again instead
		// of the rejected input.
		final UserController userController = (UserController) requestController;
		final User user = userController.getUser ();
		owner.activity.loginField.setText (user.getLogin ());
		owner.activity.emailField.setText (user.getEmailAddress ());
	}

	@Override
	public void requestControllerDidReceiveResponse (RequestController requestController)
	{
		owner.activity.dismissDialog (0);
		owner.activity.notice = owner.activity.getString (StringResources.profileUpdated);
		owner.activity.showDialog (1);
	}
}
