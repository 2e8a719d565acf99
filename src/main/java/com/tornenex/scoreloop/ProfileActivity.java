/*
 * onCreate binds the two fields and gives the save button to a ProfileUpdater. It then takes the
 * current session's user and loads it through a UserController whose ProfileLoadObserver receives
 * the result. The fields and the message and notice strings are package-visible, so other classes
 * can read them or set them before dialog 2 or 1 is shown.
 */
package com.tornenex.scoreloop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.tornenex.drahtkern.LayoutResources;
import com.tornenex.drahtkern.StringResources;
import com.tornenex.drahtkern.ViewIds;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * The player's profile: login, email and image, loaded on entry; the save button submits the
 * edited login and email. Dialogs: 0 progress, 1 notice, 2 message.
 */
public class ProfileActivity extends Activity
{
	EditText loginField;
	EditText emailField;
	User user;
	String message;
	String notice;

	@Override
	protected void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (LayoutResources.profile);
		loginField = (EditText) findViewById (ViewIds.loginField);
		emailField = (EditText) findViewById (ViewIds.emailField);
		findViewById (ViewIds.saveButton).setOnClickListener (new ProfileUpdater (this));
		// The controller is given this same user object, and ProfileUpdater later edits and
		// submits it.
		user = Session.getCurrentSession ().getUser ();
		final UserController controller = new UserController (new ProfileLoadObserver (this));
		controller.setUser (user);
		// Dialog 0 is shown before the request starts, so the progress is up while the request
		// runs.
		showDialog (0);
		controller.loadUser ();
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
		// The message starts empty because its text is only known when the dialog is shown.
		final AlertDialog dialog = new AlertDialog.Builder (this).setTitle ("Profile").setMessage ("")
				.setPositiveButton ("Ok", null).create ();
		// Set on every show: notice for 1, message for 2.
		dialog.setOnShowListener (new DialogInterface.OnShowListener ()
		{
			public void onShow (final DialogInterface shown)
			{
				dialog.setMessage (id == 1 ? notice : message);
			}
		});
		return dialog;
	}
}
