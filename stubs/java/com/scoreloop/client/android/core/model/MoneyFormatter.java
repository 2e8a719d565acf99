package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop client SDK: writes an amount for the player.
 */
public class MoneyFormatter
{
	public static String format (final Money money)
	{
		return money.amount + " coins";
	}
}
