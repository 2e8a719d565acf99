/*
 * Shows the prepared status text with a post button, and a click posts it through a background
 * task. onCreate builds a spinner, then the title, the text and the button, and sizes the content
 * to a share of the screen. PostStatusTask reads status, twitter, progressDialog and listener from
 * this dialog and closes it when done. Back and search presses report a cancel to the listener.
 */
package com.tornenex.twitter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenex.drahtkern.IconResources;
import com.tornenex.drahtkern.StringResources;

import twitter4j.Twitter;

public class StatusDialog
extends Dialog
	implements OnClickListener
{
	private LinearLayout container;
	private TextView titleView;
	private Button postButton;
	private TextView statusView;
	String status = null;
	/**
	 * The spinner is created in onCreate, and PostStatusTask shows it before posting and dismisses
	 * it after, so a post can only start once the dialog has been created.
	 */
	ProgressDialog progressDialog;
	AuthDialogListener listener = null;
	Twitter twitter;

	public StatusDialog (Context context, String status, Twitter twitter, AuthDialogListener listener)
	{
		super(context);
		this.status = status;
		this.listener = listener;
		this.twitter = twitter;
	}

	private void buildLayout()
	{
		// requestWindowFeature must come before addContentView, which is why onCreate builds the
		// layout first.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		Drawable d = getContext().getResources().getDrawable (IconResources.titleIcon);
		titleView = new TextView (getContext());
		titleView.setText (StringResources.postStatusLabel);
		titleView.setTextColor (Color.WHITE);
		titleView.setTypeface (Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor (0xFFBBD7E9);
		titleView.setPadding (6,4,4,4);
		titleView.setCompoundDrawablePadding (6);
		titleView.setCompoundDrawablesWithIntrinsicBounds (d,null,null,null);
		container.addView(titleView);
		statusView = new TextView (getContext());
		statusView.setText (status);
		// COMPLEX_UNIT_PX makes this 20 screen pixels, whatever the display density.
		statusView.setTextSize (TypedValue.COMPLEX_UNIT_PX, 20);
		statusView.setTextColor(Color.BLACK);
		// The bottom padding of 54 leaves a gap between the status text and the post button.
		statusView.setPadding (6,4,4,54);
		statusView.setCompoundDrawablePadding (6);
		container.addView (statusView);
		postButton = new Button (getContext());
		postButton.setText (StringResources.postStatusLabel);
		postButton.setOnClickListener (this);
		container.addView (postButton);
	}

	@Override
	public void onBackPressed()
	{
		listener.onCancel();
		super.onBackPressed();
	}

	@Override
	public void onClick (View v)
	{
		if (v==postButton)
		{
	  	PostStatusTask task = new PostStatusTask (this);
	  	task.execute(new String[0]);
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		// Outside touches cannot close the dialog silently; back, search and the post task each
		// notify the listener.
		setCanceledOnTouchOutside(false);
		progressDialog = new ProgressDialog (getContext());
		progressDialog.setCancelable (false);
		progressDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
		progressDialog.setMessage (getContext().getString (StringResources.progressMessage));
		container = new LinearLayout (getContext());
		container.setBackgroundColor (Color.WHITE);
		container.setOrientation (LinearLayout.VERTICAL);
		buildLayout();
		WindowManager wm = getWindow().getWindowManager();    
		Display d = wm.getDefaultDisplay();
		double [] dims = new double [2];
		// Portrait takes 87% of the width and 82% of the height, and landscape takes 75% of each;
		// e.g. a 1920x1080 landscape display gives a 1440x810 box.
		if (d.getWidth()<d.getHeight())
		{
			dims [0] = d.getWidth() * 0.87;
			dims [1] = d.getHeight() * 0.82;
		}
		else
		{
			// landscape
			dims [0] = d.getWidth() * 0.75;
			dims [1] = d.getHeight() * 0.75;
		}
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams ((int)dims[0], (int)dims[1]);
		addContentView (container, containerParams);
	}

	@Override
	public boolean onSearchRequested()
	{
		// The search key cancels the same way back does.
		listener.onCancel();
		return super.onSearchRequested();
	}
}
