package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Session;

import java.util.List;

/**
 * Stand-in for the Scoreloop client SDK: the session's achievements, found by award identifier.
 */
public class AchievementsController extends RequestController
{
	private List achievements;

	public AchievementsController (final RequestControllerObserver observer)
	{
		super (observer);
	}

	/**
	 * Every load syncs: the in-memory store is device and server at once.
	 */
	public void setForceInitialSync (final boolean force)
	{
	}

	public void loadAchievements ()
	{
		request (() -> achievements = Session.getCurrentSession ().getAchievements ());
	}

	public List getAchievements ()
	{
		return achievements;
	}

	public Achievement getAchievementForAwardIdentifier (final String identifier)
	{
		return Session.getCurrentSession ().getAchievement (identifier);
	}
}
