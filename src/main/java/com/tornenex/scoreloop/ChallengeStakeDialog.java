/*
 * Builds and drives a dialog where the player picks a challenge stake with a slider. create
 * inflates the layout and wires the cancel, slider, decrease and increase controls, but leaves the
 * stake list empty. setOpponent must then be called: it loads the session's stakes, trims them to
 * the current balance and sizes the slider to match. getSelectedStake maps the slider position
 * back to one of those stakes, so it relies on setOpponent having run first.
 */
package com.tornenex.scoreloop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tornenex.drahtkern.LayoutResources;
import com.tornenex.drahtkern.StringResources;
import com.tornenex.drahtkern.ViewIds;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.MoneyFormatter;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

public class ChallengeStakeDialog extends Dialog
{
	protected SeekBar stakeSlider;
	protected User opponent;
	protected TextView stakeLabel;
	/**
	 * Raw list of Money values taken from the session in setOpponent; the slider position is used
	 * as an index into it.
	 */
	protected List stakeOptions;

	protected ChallengeStakeDialog (final Context context)
	{
		super (context);
	}

	/**
	 * Each listener gets the dialog or its slider, so the views must be looked up before the
	 * listeners are attached.
	 */
	public static ChallengeStakeDialog create (final Activity activity)
	{
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		final ChallengeStakeDialog dialog = new ChallengeStakeDialog (activity);

		dialog.addContentView (inflater.inflate (LayoutResources.challengeDialog, null), new ViewGroup.LayoutParams (
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// A tap outside the dialog cancels it without using the cancel button's listener.
		dialog.setCanceledOnTouchOutside (true);
		dialog.stakeSlider = (SeekBar) dialog.findViewById (ViewIds.stakeSeekBar);
		dialog.stakeLabel = (TextView) dialog.findViewById (ViewIds.stakeText);

		dialog.findViewById (ViewIds.cancelButton).setOnClickListener (new StakeCancelListener (dialog));

		final SeekBar s = dialog.stakeSlider;
		s.setOnSeekBarChangeListener (new StakeSeekListener (dialog));

		Button b = (Button) dialog.findViewById (ViewIds.decreaseButton);
		b.setOnClickListener (new StakeDecrementListener (s));

		b = (Button) dialog.findViewById (ViewIds.increaseButton);
		b.setOnClickListener (new StakeIncrementListener (s));
		return dialog;
	}

	/**
	 * Clamps the slider position to the last index. For example, with three stakes and progress 3,
	 * offset becomes 2; a list shorter than the slider range still yields a valid stake.
	 */
	final Money getSelectedStake ()
	{
		int offset = stakeSlider.getProgress ();
		if (offset >= stakeOptions.size ())
			offset = stakeOptions.size () - 1;
		return (Money) stakeOptions.get (offset);
	}

	static RequestControllerObserver createObserver ()
	{
		return new StakeRequestObserver ();
	}

	public void setOpponent (final User anOpponent)
	{
		opponent = anOpponent;
		// With no opponent the localized any-opponent text is used; otherwise the display name is
		// wrapped in double quotes, so "Sam" appears with its quotes.
		final String opponentName = anOpponent == null ? getContext ().getString (StringResources.anyOpponent) : "\""
				+ anOpponent.getDisplayName () + "\"";
		final Money balance = Session.getCurrentSession ().getBalance ();
		final String balanceString = MoneyFormatter.format (balance);
		// The stakes are removed from the list the session returns, not from a separate copy made
		// here.
		stakeOptions = Session.getCurrentSession ().getChallengeStakes ();
		// Drop the stakes the user cannot afford, but keep the smallest so that one stays selectable
		while (stakeOptions.size () > 1 && ((Money) stakeOptions.get (stakeOptions.size () - 1)).compareTo (balance) > 0)
			stakeOptions.remove (stakeOptions.size () - 1);
		final TextView challengeText = (TextView) findViewById (ViewIds.challengeText);
		challengeText.setText (getContext ().getString (StringResources.challengeStakeInfo, opponentName, balanceString));
		// One slider step per remaining stake: four stakes give a range of 0 to 3.
		stakeSlider.setMax (stakeOptions.size () - 1);
		stakeSlider.setEnabled (true);
		// Moving to the maximum and then to 0 changes the progress whenever there is more than one
		// stake, so the change listener sees position 0 even if the slider was already there.
		stakeSlider.setProgress (stakeSlider.getMax ());
		stakeSlider.setProgress (0);
	}
}
