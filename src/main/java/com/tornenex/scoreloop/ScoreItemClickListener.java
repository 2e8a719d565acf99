/*
 * Reads the clicked row's Score from the list. It then starts UserActivity from the owner's
 * activity, with the score's user id under UserActivity.USER_ID, which UserActivity reads to build
 * the user it loads.
 */
package com.tornenex.scoreloop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.scoreloop.client.android.core.model.Score;

/**
 * A score row opens its player's user screen.
 */
class ScoreItemClickListener implements OnItemClickListener
{
	final LeaderboardObserver owner;

	ScoreItemClickListener (final LeaderboardObserver owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick (final AdapterView parent, final View view, final int position, final long id)
	{
		// The cast needs the list's items to be Score objects, as the items of ScoresAdapter are.
		final Score score = (Score) parent.getItemAtPosition (position);
		final Intent intent = new Intent (owner.activity, UserActivity.class);
		intent.putExtra (UserActivity.USER_ID, score.getUser ().getIdentifier ());
		owner.activity.startActivity (intent);
	}
}
