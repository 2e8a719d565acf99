package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Stand-in for the Scoreloop client SDK: opens a challenge, which becomes the session's current one
 * until it is submitted with its score.
 */
public class ChallengeController extends RequestController
{
	public ChallengeController (final RequestControllerObserver observer)
	{
		super (observer);
	}

	public void createChallenge (final Money stake, final User contestant)
	{
		request (() -> Session.getCurrentSession ().createChallenge (stake, contestant));
	}

	public void submitChallenge (final Challenge challenge)
	{
		request (() -> Session.getCurrentSession ().submitChallenge (challenge));
	}
}
