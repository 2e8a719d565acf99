/*
 * Observes a request started from a leaderboard range dialog. Either outcome dismisses the owning
 * activity's dialog 1, then shows dialog 3 on failure or dialog 2 on success.
 */
package com.tornenex.scoreloop;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

class RangeDialogObserver implements RequestControllerObserver
{
	final LeaderboardRangeDialog owner;

	RangeDialogObserver (final LeaderboardRangeDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void requestControllerDidFail (final RequestController requestController, final Exception exception)
	{
		owner.activity.dismissDialog (1);
		owner.activity.showDialog (3);
	}

	@Override
	public void requestControllerDidReceiveResponse (final RequestController requestController)
	{
		owner.activity.dismissDialog (1);
		owner.activity.showDialog (2);
	}
}
