/*
 * Each row is a reused or newly inflated listRow view. getView fills the row's text with describe
 * and starts a ListImageLoadTask that loads the player's image URL into the row's image view.
 * describe is static, so LeaderboardRangeDialog builds its text lines the same way.
 */
package com.tornenex.scoreloop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenex.drahtkern.LayoutResources;
import com.tornenex.drahtkern.ViewIds;
import com.scoreloop.client.android.core.model.Score;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Score rows: rank, player and result, with the player's image.
 */
class ScoresAdapter extends ArrayAdapter
{
	final LeaderboardObserver owner;

	ScoresAdapter (final LeaderboardObserver owner, final Context context, final int resource, final List scores)
	{
		super (context, resource, scores);
		this.owner = owner;
	}

	static String describe (final Score score)
	{
		// Example: rank 3, a player shown as P, and result 12.5 give "3. P  12.5". A result of 7.0
		// shows as "7" and 1.234 as "1.23", since the 0.## pattern drops trailing zeros and keeps
		// at most two decimals.
		return score.getRank () + ". " + score.getUser ().getDisplayName () + "  "
				+ new DecimalFormat ("0.##").format (score.getResult ());
	}

	@Override
	public View getView (final int position, View view, final ViewGroup parent)
	{
		// When a recycled row comes back, its text is replaced and a new image load is started.
		if (view == null)
			view = LayoutInflater.from (getContext ()).inflate (LayoutResources.listRow, parent, false);
		final Score score = (Score) getItem (position);
		((TextView) view.findViewById (ViewIds.rowText)).setText (describe (score));
		new ListImageLoadTask (this, (ImageView) view.findViewById (ViewIds.rowImage)).execute (new String[] { score
				.getUser ().getImageUrl () });
		return view;
	}
}
