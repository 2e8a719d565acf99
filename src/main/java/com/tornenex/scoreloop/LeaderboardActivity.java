/*
 * onCreate wires both paging buttons to this activity and builds the rank dialog helper. It also
 * builds a ScoresController whose LeaderboardObserver receives each loaded range, then shows
 * progress and loads the range starting at rank 1. Every load (paging, clearing, or the player's
 * range) first shows dialog 1, and nothing in this class dismisses it. onCreateDialog builds the
 * dialogs by id.
 */
package com.tornenex.scoreloop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.tornenex.drahtkern.LayoutResources;
import com.tornenex.drahtkern.StringResources;
import com.tornenex.drahtkern.ViewIds;
import com.scoreloop.client.android.core.controller.ScoresController;

/**
 * The leaderboard screen: one range of scores at a time with buttons to the next and previous
 * ranges. Its menu clears the scores stored on this device or shows the range holding the
 * player's rank. Dialogs: 0 load error, 1 progress, 2 the player's range, 3 its load error.
 */
public class LeaderboardActivity extends Activity implements View.OnClickListener
{
	/**
	 * loadNextRange and loadPreviousRange page from the range this controller last loaded.
	 */
	ScoresController controller;
	Button nextButton;
	Button previousButton;
	private LeaderboardRangeDialog rangeDialog;

	@Override
	protected void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (LayoutResources.leaderboard);
		nextButton = (Button) findViewById (ViewIds.nextButton);
		previousButton = (Button) findViewById (ViewIds.previousButton);
		nextButton.setOnClickListener (this);
		previousButton.setOnClickListener (this);
		rangeDialog = new LeaderboardRangeDialog (this);
		controller = new ScoresController (new LeaderboardObserver (this));
		showDialog (1);
		// Rank 1 is the top of the board, so the screen opens on the first range.
		controller.loadRangeAtRank (1);
	}

	public void onClick (final View view)
	{
		showDialog (1);
		// Any view other than nextButton counts as previous; only the two paging buttons have this
		// listener.
		if (view == nextButton)
			controller.loadNextRange ();
		else
			controller.loadPreviousRange ();
	}

	@Override
	public boolean onCreateOptionsMenu (final Menu menu)
	{
		menu.add (0, 0, 0, "Clear local scores");
		menu.add (0, 1, 0, "My rank");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected (final MenuItem item)
	{
		// Item 1 is "My rank". Every other item, which here is only item 0, clears the local
		// scores.
		if (item.getItemId () == 1)
		{
			// This branch shows no progress dialog itself, because load shows dialog 1.
			rangeDialog.load ();
			return true;
		}
		showDialog (1);
		// A real Void array: ClearScoresTask casts its parameters to Void[].
		new ClearScoresTask (this).execute (new Void[0]);
		return true;
	}

	@Override
	protected Dialog onCreateDialog (final int id)
	{
		if (id == 1)
		{
			final ProgressDialog progress = new ProgressDialog (this);
			progress.setMessage (getString (StringResources.progressMessage));
			return progress;
		}
		// Ids 0 and 3 get their load-failure text. Id 2 starts empty and is filled when it is
		// shown. Any other id gets an empty alert.
		final String message = id == 0 ? getString (StringResources.leaderboardLoadFailed) : id == 3 ? getString (StringResources.rankLoadFailed) : "";
		final AlertDialog dialog = new AlertDialog.Builder (this).setTitle (id == 2 ? "My rank" : "Leaderboard")
				.setMessage (message).setPositiveButton ("Ok", null).create ();
		if (id == 2)
			dialog.setOnShowListener (new DialogInterface.OnShowListener ()
			{
				public void onShow (final DialogInterface shown)
				{
					// onCreateDialog runs once per id, so the text is set on every show to pick up
					// the range loaded since then.
					dialog.setMessage (rangeDialog.getText ());
				}
			});
		return dialog;
	}
}
