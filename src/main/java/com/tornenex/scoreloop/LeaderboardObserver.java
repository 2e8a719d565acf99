package com.tornenex.scoreloop;

import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.tornenex.drahtkern.ViewIds;
import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;

import java.util.List;

/**
 * Fills the score list when a page of scores arrives and shows the paging buttons only where
 * another range exists.
 */
class LeaderboardObserver implements RequestControllerObserver
{
	final LeaderboardActivity activity;

	LeaderboardObserver (final LeaderboardActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void requestControllerDidFail (final RequestController requestController, final Exception exception)
	{
		// A cancelled request leaves the dialogs alone, but the paging buttons are hidden on every
		// failure.
		if (!(exception instanceof RequestCancelledException))
		{
			activity.dismissDialog (1);
			activity.showDialog (0);
		}
		activity.nextButton.setVisibility (View.GONE);
		activity.previousButton.setVisibility (View.GONE);
	}

	@Override
	public void requestControllerDidReceiveResponse (final RequestController requestController)
	{
		final ScoresController controller = (ScoresController) requestController;
		final List scores = controller.getScores ();
		final ListView listView = (ListView) activity.findViewById (ViewIds.scoreList);
		// A new adapter and click listener replace the previous page's on each response.
		final ScoresAdapter scoresAdapter = new ScoresAdapter (this, activity, android.R.layout.simple_list_item_1,
				scores);
		listView.setAdapter (scoresAdapter);
		final OnItemClickListener listener = new ScoreItemClickListener (this);
		listView.setOnItemClickListener (listener);
		activity.nextButton.setVisibility (controller.hasNextRange () ? View.VISIBLE : View.GONE);
		activity.previousButton.setVisibility (controller.hasPreviousRange () ? View.VISIBLE : View.GONE);
		// Dialog 1 is closed only after the list and buttons are updated.
		activity.dismissDialog (1);
	}
}
