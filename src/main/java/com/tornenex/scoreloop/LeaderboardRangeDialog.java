/*
 * Uses its own ScoresController, apart from the activity's paging one, so asking for the player's
 * range leaves the paged list where it is. load shows the activity's progress dialog and asks for
 * the current session user's range. getText turns the loaded scores into the dialog text.
 */
package com.tornenex.scoreloop;

import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

/**
 * Loads the range of scores holding the player's rank for the leaderboard's dialog 2.
 */
class LeaderboardRangeDialog
{
	final LeaderboardActivity activity;

	private final ScoresController controller;

	LeaderboardRangeDialog (final LeaderboardActivity activity)
	{
		this.activity = activity;
		controller = new ScoresController (new RangeDialogObserver (this));
	}

	void load ()
	{
		activity.showDialog (1);
		controller.loadRangeForUser (Session.getCurrentSession ().getUser ());
	}

	/**
	 * The loaded range, a score a line.
	 */
	String getText ()
	{
		final StringBuilder text = new StringBuilder ();
		for (final Object score : controller.getScores ())
			text.append (ScoresAdapter.describe ((Score) score)).append ('\n');
		// An empty range, or no load yet, gives the fixed text instead of an empty message.
		return text.length () == 0 ? "No scores yet." : text.toString ();
	}
}
