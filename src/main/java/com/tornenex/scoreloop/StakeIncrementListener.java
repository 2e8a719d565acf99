/*
 * Each click raises the held seek bar by one step. SeekBar clamps the value at its max, so clicks
 * at the top change nothing.
 */
package com.tornenex.scoreloop;

import android.view.View;
import android.widget.SeekBar;

/**
 * The stake dialog's plus button: one stake higher.
 */
class StakeIncrementListener implements View.OnClickListener
{
	final SeekBar seekBar;

	StakeIncrementListener (final SeekBar seekBar)
	{
		this.seekBar = seekBar;
	}

	@Override
	public void onClick (final View view)
	{
		seekBar.setProgress (seekBar.getProgress () + 1);
	}
}
