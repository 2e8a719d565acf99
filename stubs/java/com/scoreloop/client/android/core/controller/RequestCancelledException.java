package com.scoreloop.client.android.core.controller;

/**
 * Stand-in for the Scoreloop client SDK: the failure of a request that a newer one replaced.
 */
public class RequestCancelledException extends Exception
{
	RequestCancelledException ()
	{
		super ("Request cancelled");
	}
}
