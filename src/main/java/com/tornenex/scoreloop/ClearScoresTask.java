/*
 * Clears the locally stored scores on a background thread, then reloads the leaderboard from rank
 * 1 on the UI thread through the activity's shared controller. The untyped AsyncTask callbacks
 * only cast their arguments and pass them to the typed helpers.
 */
package com.tornenex.scoreloop;

import android.os.AsyncTask;

class ClearScoresTask extends AsyncTask
{
	final LeaderboardActivity activity;

	ClearScoresTask (final LeaderboardActivity activity)
	{
		this.activity = activity;
	}

	protected Void clearLocalScores (Void... params)
	{
		activity.controller.removeLocalScores ();
		return null;
	}

	protected void reloadFirstPage (Void result)
	{
		// Runs only after the removal has finished, so the reload cannot show scores that are
		// about to be deleted.
		activity.controller.loadRangeAtRank (1);
	}

	@Override
	protected Object doInBackground (Object... params)
	{
		return clearLocalScores ((Void[]) params);
	}

	@Override
	protected void onPostExecute (Object result)
	{
		reloadFirstPage ((Void) result);
	}
}
