/*
 * Observes a UserController request for the user screen. A failure dismisses dialog 0, stores an
 * error message and shows dialog 1. Success does not update the screen itself but starts a detail
 * load on the controller passed in.
 */
package com.tornenex.scoreloop;

import com.tornenex.drahtkern.StringResources;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;

class UserActivityObserver implements RequestControllerObserver
{
	final UserActivity activity;

	private final UserController controller;

	UserActivityObserver (final UserActivity activity, final UserController controller)
	{
		this.activity = activity;
		this.controller = controller;
	}

	@Override
	public void requestControllerDidFail (final RequestController requestController, final Exception exception)
	{
		activity.dismissDialog (0);
		activity.message = activity.getString (StringResources.userRequestFailed);
		activity.showDialog (1);
	}

	@Override
	public void requestControllerDidReceiveResponse (final RequestController requestController)
	{
		// Uses the controller given at construction, not the requestController argument, to
		// request the user's details.
		controller.loadUserDetail ();
	}
}
