/*
 * Each click lowers the held seek bar by one step. SeekBar clamps the value at 0, so clicks at the
 * bottom change nothing.
 */
package com.tornenex.scoreloop;

import android.view.View;
import android.widget.SeekBar;

/**
 * The stake dialog's minus button: one stake lower.
 */
class StakeDecrementListener implements View.OnClickListener
{
	final SeekBar seekBar;

	StakeDecrementListener (final SeekBar seekBar)
	{
		this.seekBar = seekBar;
	}

	@Override
	public void onClick (final View view)
	{
		seekBar.setProgress (seekBar.getProgress () - 1);
	}
}
