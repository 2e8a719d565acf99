/*
 * Cancels the held stake dialog on any click; unlike dismiss, cancel also fires the dialog's
 * cancel listener.
 */
package com.tornenex.scoreloop;

import android.view.View;

/**
 * The stake dialog's cancel button: closes it.
 */
class StakeCancelListener implements View.OnClickListener
{
	final ChallengeStakeDialog dialog;

	StakeCancelListener (final ChallengeStakeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick (final View view)
	{
		dialog.cancel ();
	}
}
