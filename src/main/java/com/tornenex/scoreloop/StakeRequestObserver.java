/*
 * Receives the result of a challenge request and only logs it: a warning with the exception on
 * failure, or a plain line when a response arrives. The player sees nothing from this class.
 */
package com.tornenex.scoreloop;

import com.tornenex.drahtkern.DrahtkernApp;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

/**
 * Logs how opening a challenge for the chosen stake ended.
 */
class StakeRequestObserver implements RequestControllerObserver
{
	@Override
	public void requestControllerDidFail (final RequestController requestController, final Exception exception)
	{
		DrahtkernApp.logWarning ("...challenge failed: " + exception);
	}

	@Override
	public void requestControllerDidReceiveResponse (final RequestController requestController)
	{
		DrahtkernApp.log ("...challenge opened");
	}
}
