package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Stand-in for the Scoreloop client SDK: loads a user, their detail, or submits the session user's
 * changed login and email.
 */
public class UserController extends RequestController
{
	private User user;

	public UserController (final RequestControllerObserver observer)
	{
		super (observer);
	}

	public void setUser (final User user)
	{
		this.user = user;
	}

	public User getUser ()
	{
		return user;
	}

	public void loadUser ()
	{
		request (() -> Session.getCurrentSession ().loadUser (user, false));
	}

	public void loadUserDetail ()
	{
		request (() -> Session.getCurrentSession ().loadUser (user, true));
	}

	public void submitUser ()
	{
		request (() -> Session.getCurrentSession ().submitUser (user));
	}
}
