package com.scoreloop.client.android.core.model;

import java.util.Map;

/**
 * Stand-in for the Scoreloop client SDK: a result, its user once submitted and its rank once
 * loaded.
 */
public class Score
{
	private final Double result;
	User user;
	Integer rank;

	public Score (final Double result, final Map context)
	{
		// The context map is dropped in this stub, unlike the Scoreloop SDK's Score, which keeps
		// it with the result.
		this.result = result;
	}

	public Double getResult ()
	{
		return result;
	}

	public User getUser ()
	{
		return user;
	}

	public Integer getRank ()
	{
		return rank;
	}
}
