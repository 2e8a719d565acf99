package com.scoreloop.client.android.core.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.controller.RequestControllerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Scoreloop client SDK: the session a Client opens, which is also the one
 * in-memory store the controllers work on. It holds this device's user (the only user, so no login
 * or email is ever taken by another), the stored login and email, balance, scores, achievements and
 * the current challenge. The network is the device's: offline, requests fail.
 */
public class Session
{
	private static Session current;
	private final Context context;
	private final User user = new User ("1");
	private String login = "Player";
	private String email = "";
	/**
	 * The balance stays at 1000 coins in this stub, since no challenge takes or pays out a stake,
	 * unlike the Scoreloop SDK, where it comes from the server and moves with won and lost
	 * challenges.
	 */
	private final Money balance = new Money (1000);
	private final List<Score> scores = new ArrayList<> ();
	private final Map<String, Achievement> achievements = new LinkedHashMap<> ();
	private Challenge challenge;
	private boolean authenticated;

	Session (final Context context)
	{
		this.context = context;
		user.setLogin (login);
		user.setEmailAddress (email);
		current = this;
	}

	public static Session getCurrentSession ()
	{
		return current;
	}

	public User getUser ()
	{
		return user;
	}

	public Money getBalance ()
	{
		return balance;
	}

	public List getChallengeStakes ()
	{
		return new ArrayList<> (Arrays.asList (new Money (100), new Money (200), new Money (500), new Money (1000),
				new Money (2000), new Money (5000)));
	}

	public synchronized Challenge getChallenge ()
	{
		return challenge;
	}

	public synchronized boolean isAuthenticated ()
	{
		return authenticated;
	}

	/**
	 * Signs the device's user in, answering true, or false while offline.
	 */
	public void authenticate (final Continuation continuation)
	{
		new Handler (Looper.getMainLooper ()).post (() -> {
			try
			{
				checkNetwork ();
			}
			catch (final IOException e)
			{
				continuation.withValue (false, e);
				return;
			}
			synchronized (this)
			{
				authenticated = true;
			}
			continuation.withValue (true, null);
		});
	}

	public void checkNetwork () throws IOException
	{
		final NetworkInfo network = ((ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo ();
		if (network == null || !network.isConnected ())
			throw new IOException ("No network connection");
	}

	public synchronized void addScore (final Score score, final boolean forChallenge)
	{
		if (forChallenge && challenge != null)
			challenge.contenderScore = score;
		score.user = user;
		scores.add (score);
	}

	/**
	 * All scores, highest first, each given its rank.
	 */
	public synchronized List<Score> getRankedScores ()
	{
		final List<Score> ranked = new ArrayList<> (scores);
		ranked.sort ((a, b) -> Double.compare (b.getResult (), a.getResult ()));
		for (int i = 0; i < ranked.size (); i++)
			ranked.get (i).rank = i + 1;
		return ranked;
	}

	/**
	 * The rank of the user's best score, or 1 without one.
	 */
	public synchronized int getRank (final User of)
	{
		for (final Score score : getRankedScores ())
			if (score.user.getIdentifier ().equals (of.getIdentifier ()))
				return score.rank;
		return 1;
	}

	/**
	 * Every score here was submitted from this device.
	 */
	public synchronized void removeScores ()
	{
		scores.clear ();
	}

	public synchronized Achievement getAchievement (final String identifier)
	{
		return achievements.computeIfAbsent (identifier, id -> new Achievement ());
	}

	public synchronized List getAchievements ()
	{
		return new ArrayList<> (achievements.values ());
	}

	public synchronized void loadUser (final User into, final boolean detail) throws RequestControllerException
	{
		if (!user.getIdentifier ().equals (into.getIdentifier ()))
			throw new RequestControllerException ("Unknown user", 0);
		into.setLogin (login);
		into.setEmailAddress (email);
		if (detail)
			into.buddies = new ArrayList ();
	}

	/**
	 * Stores the user's login (three or more word characters) and email (empty or an address);
	 * otherwise the user gets the stored ones back and the failure names what was wrong.
	 */
	public synchronized void submitUser (final User changed) throws RequestControllerException
	{
		final String newLogin = changed.getLogin (), newEmail = changed.getEmailAddress ();
		final int details = (newLogin.length () < 3 ? 4 : 0) | (newLogin.matches ("\\w*") ? 0 : 2)
				| (newEmail.isEmpty () || newEmail.matches ("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? 0 : 8);
		if (details != 0)
		{
			loadUser (changed, false);
			throw new RequestControllerException ("Invalid user", details);
		}
		login = newLogin;
		email = newEmail;
	}

	public synchronized void createChallenge (final Money stake, final User contestant) throws RequestControllerException
	{
		if (stake.compareTo (balance) > 0)
			throw new RequestControllerException ("Balance too low", 0);
		challenge = new Challenge (stake, contestant);
	}

	public synchronized void submitChallenge (final Challenge submitted) throws RequestControllerException
	{
		if (submitted.contenderScore == null)
			throw new RequestControllerException ("No score for the challenge", 0);
		if (challenge == submitted)
			challenge = null;
	}
}
