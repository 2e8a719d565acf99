package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop client SDK: the player's state of one award.
 */
public class Achievement
{
	private boolean achieved;

	public boolean isAchieved ()
	{
		return achieved;
	}

	public void setAchieved ()
	{
		achieved = true;
	}
}
