package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop client SDK: an amount of the game's coins.
 */
public class Money implements Comparable<Money>
{
	final long amount;

	Money (final long amount)
	{
		this.amount = amount;
	}

	public int compareTo (final Money other)
	{
		return Long.compare (amount, other.amount);
	}
}
