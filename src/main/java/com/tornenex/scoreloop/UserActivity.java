/*
 * onCreate builds a User from the id extra, and two UserControllers on that user. The first loads
 * the user and reports to a UserActivityObserver that is given the second controller. This
 * activity observes the second controller: success fills in the name and the buddy list, and
 * failure replaces the progress dialog with message dialog 1. The challenge button and the stake
 * dialog's submit button share onClick.
 */
package com.tornenex.scoreloop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tornenex.drahtkern.LayoutResources;
import com.tornenex.drahtkern.StringResources;
import com.tornenex.drahtkern.ViewIds;
import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

/**
 * A player's screen: loads the user named in the intent, then their detail, which this screen
 * shows (name and buddies). It offers a challenge against the player for a stake. Dialogs: 0
 * progress, 1 message.
 */
public class UserActivity extends Activity implements View.OnClickListener, RequestControllerObserver
{
	/**
	 * The intent extra key shared with ScoreItemClickListener, which puts the clicked score's user
	 * id under it.
	 */
	static final String USER_ID = "userId";

	String message;
	private User user;
	private ChallengeStakeDialog stakeDialog;

	@Override
	protected void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (LayoutResources.user);
		findViewById (ViewIds.challengeButton).setOnClickListener (this);
		user = new User (getIntent ().getStringExtra (USER_ID));
		// This activity observes the detail load, so its two request callbacks below handle that
		// result.
		final UserController detailController = new UserController (this);
		detailController.setUser (user);
		final UserController controller = new UserController (new UserActivityObserver (this, detailController));
		controller.setUser (user);
		showDialog (0);
		controller.loadUser ();
	}

	/**
	 * The challenge button opens the stake dialog; the dialog's challenge button opens the challenge.
	 */
	public void onClick (final View view)
	{
		// Any other id is taken to be the stake dialog's submit button, the only other view that
		// has this listener.
		if (view.getId () == ViewIds.challengeButton)
		{
			// A new stake dialog is made on each click, and the field keeps the latest one so the
			// submit branch can read its stake.
			stakeDialog = ChallengeStakeDialog.create (this);
			stakeDialog.setOpponent (user);
			stakeDialog.findViewById (ViewIds.submitButton).setOnClickListener (this);
			stakeDialog.show ();
		}
		else
		{
			// The stake is read before the dialog is dismissed.
			new ChallengeController (ChallengeStakeDialog.createObserver ()).createChallenge (stakeDialog
					.getSelectedStake (), user);
			stakeDialog.dismiss ();
		}
	}

	public void requestControllerDidFail (final RequestController controller, final Exception exception)
	{
		// Progress is dismissed first, and message is set before dialog 1 is shown, because the
		// dialog reads message when it is shown.
		dismissDialog (0);
		message = getString (StringResources.userRequestFailed);
		showDialog (1);
	}

	public void requestControllerDidReceiveResponse (final RequestController controller)
	{
		dismissDialog (0);
		((TextView) findViewById (ViewIds.userName)).setText (user.getDisplayName ());
		((ListView) findViewById (ViewIds.buddyList)).setAdapter (new UserListAdapter (this, user.getBuddyUsers ()));
	}

	@Override
	protected Dialog onCreateDialog (final int id)
	{
		if (id == 0)
		{
			final ProgressDialog progress = new ProgressDialog (this);
			progress.setMessage (getString (StringResources.progressMessage));
			return progress;
		}
		final AlertDialog dialog = new AlertDialog.Builder (this).setTitle ("Player").setMessage ("")
				.setPositiveButton ("Ok", null).create ();
		dialog.setOnShowListener (new DialogInterface.OnShowListener ()
		{
			public void onShow (final DialogInterface shown)
			{
				// Set on every show, because onCreateDialog builds the dialog only once.
				dialog.setMessage (message);
			}
		});
		return dialog;
	}
}
