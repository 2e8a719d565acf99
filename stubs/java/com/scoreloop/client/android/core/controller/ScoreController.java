package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

/**
 * Stand-in for the Scoreloop client SDK: submits the session user's score, if asked for the
 * session's current challenge too.
 */
public class ScoreController extends RequestController
{
	private boolean forChallenge;

	public ScoreController (final RequestControllerObserver observer)
	{
		super (observer);
	}

	public void setShouldSubmitScoreForChallenge (final boolean forChallenge)
	{
		this.forChallenge = forChallenge;
	}

	public void submitScore (final Score score)
	{
		request (() -> Session.getCurrentSession ().addScore (score, forChallenge));
	}
}
