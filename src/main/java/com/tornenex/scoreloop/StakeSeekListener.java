/*
 * Only progress changes matter here. Each one, whether made by the user or by setProgress,
 * relabels the dialog's stake text with the stake the dialog reports, formatted as money.
 */
package com.tornenex.scoreloop;

import android.widget.SeekBar;

import com.scoreloop.client.android.core.model.MoneyFormatter;

/**
 * Shows the stake the slider points at.
 */
class StakeSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final ChallengeStakeDialog dialog;

	StakeSeekListener (final ChallengeStakeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged (final SeekBar seekBar, final int progress, final boolean fromUser)
	{
		// The progress argument is ignored; the dialog itself maps the bar's position to a stake.
		dialog.stakeLabel.setText (MoneyFormatter.format (dialog.getSelectedStake ()));
	}

	@Override
	public void onStartTrackingTouch (final SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch (final SeekBar seekBar)
	{
	}
}
