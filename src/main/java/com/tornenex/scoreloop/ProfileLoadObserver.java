/*
 * Handles the reply to the user load for the profile screen. Both outcomes first dismiss the
 * activity's dialog 0. On failure a message is set and dialog 2 is shown. On success the login and
 * email fields are filled and the profile image is fetched asynchronously.
 */
package com.tornenex.scoreloop;

import android.widget.ImageView;

import com.tornenex.drahtkern.StringResources;
import com.tornenex.drahtkern.ViewIds;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

/**
 * Fills the profile form once the user has been loaded.
 */
class ProfileLoadObserver implements RequestControllerObserver
{
	final ProfileActivity activity;

	ProfileLoadObserver (final ProfileActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void requestControllerDidFail (final RequestController requestController, final Exception exception)
	{
		activity.dismissDialog (0);
		// The message is assigned before dialog 2 is shown.
		activity.message = activity.getString (StringResources.profileLoadFailed);
		activity.showDialog (2);
	}

	@Override
	public void requestControllerDidReceiveResponse (final RequestController requestController)
	{
		final UserController userController = (UserController) requestController;
		activity.dismissDialog (0);
		final User user = userController.getUser ();
		activity.loginField.setText (user.getLogin ());
		activity.emailField.setText (user.getEmailAddress ());
		final ImageView img = (ImageView) activity.findViewById (ViewIds.profileImage);
		// The download runs off the UI thread; a null or bad URL makes the task show the
		// missing-image icon.
		new ProfileImageLoadTask (this, img).execute (new String[] { user.getImageUrl () });
	}
}
