package com.scoreloop.client.android.core.model;

import android.content.Context;

/**
 * Stand-in for the Scoreloop client SDK: the game's client, which opens the current session.
 */
public class Client
{
	public Client (final Context context, final String gameId, final String gameSecret, final Object observer)
	{
		// The game id, secret and observer go unused in this stub, unlike the Scoreloop SDK's
		// Client, which identifies the game to its server by the id and secret.
		new Session (context.getApplicationContext ());
	}
}
