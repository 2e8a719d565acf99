package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop client SDK: a challenge for a stake, against one user or anyone (null).
 */
public class Challenge
{
	final Money stake;
	final User contestant;
	Score contenderScore;

	Challenge (final Money stake, final User contestant)
	{
		this.stake = stake;
		this.contestant = contestant;
	}
}
