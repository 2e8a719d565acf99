package com.scoreloop.client.android.core.model;

import java.util.List;

/**
 * Stand-in for the Scoreloop client SDK: a user known by identifier; login and email come with
 * loading, buddies with the detail. No user has an image here.
 */
public class User
{
	private final String identifier;
	private String login;
	private String email;
	List buddies;

	public User (final String identifier)
	{
		this.identifier = identifier;
	}

	public String getIdentifier ()
	{
		return identifier;
	}

	public String getDisplayName ()
	{
		return login;
	}

	public String getLogin ()
	{
		return login;
	}

	public void setLogin (final String login)
	{
		this.login = login;
	}

	public String getEmailAddress ()
	{
		return email;
	}

	public void setEmailAddress (final String email)
	{
		this.email = email;
	}

	public String getImageUrl ()
	{
		return null;
	}

	public List getBuddyUsers ()
	{
		return buddies;
	}
}
