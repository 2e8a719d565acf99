package com.scoreloop.client.android.core.controller;

/**
 * Stand-in for the Scoreloop client SDK: a request the server refused, with detail bits naming why
 * (for a user: 1 login taken, 2 login invalid, 4 login too short, 8 email invalid, 16 email taken).
 */
public class RequestControllerException extends Exception
{
	private final int details;

	public RequestControllerException (final String message, final int details)
	{
		super (message);
		this.details = details;
	}

	public boolean hasDetail (final int detail)
	{
		return (details & detail) != 0;
	}
}
