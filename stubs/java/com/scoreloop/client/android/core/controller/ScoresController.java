package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Scoreloop client SDK: the leaderboard in ranges of RANGE scores, highest first.
 */
public class ScoresController extends RequestController
{
	static final int RANGE = 10;
	private int start = 1;
	private boolean hasNext;
	private List scores = new ArrayList ();

	public ScoresController (final RequestControllerObserver observer)
	{
		super (observer);
	}

	public List getScores ()
	{
		return scores;
	}

	public boolean hasNextRange ()
	{
		return hasNext;
	}

	public boolean hasPreviousRange ()
	{
		return start > 1;
	}

	public void loadRangeAtRank (final int rank)
	{
		request (() -> load (rank));
	}

	public void loadNextRange ()
	{
		loadRangeAtRank (start + RANGE);
	}

	public void loadPreviousRange ()
	{
		loadRangeAtRank (Math.max (1, start - RANGE));
	}

	/**
	 * Loads the range holding the user's best score, or the first one.
	 */
	public void loadRangeForUser (final User user)
	{
		request (() -> load ((Session.getCurrentSession ().getRank (user) - 1) / RANGE * RANGE + 1));
	}

	/**
	 * Removes the scores submitted from this device, at once.
	 */
	public void removeLocalScores ()
	{
		Session.getCurrentSession ().removeScores ();
	}

	private void load (final int rank)
	{
		final List<Score> all = Session.getCurrentSession ().getRankedScores ();
		final int from = Math.min (rank - 1, all.size ()), to = Math.min (rank - 1 + RANGE, all.size ());
		scores = new ArrayList (all.subList (from, to));
		start = rank;
		hasNext = to < all.size ();
	}
}
