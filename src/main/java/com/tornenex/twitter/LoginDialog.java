/*
 * Shows the Twitter sign-in page in a fresh WebView inside a dialog with a title bar, sized to a
 * share of the screen. onCreate builds the progress spinner first, then the title bar, then the
 * web view, so the spinner exists before the first page starts loading and the client shows it.
 * The web view client reads webView, titleView, loadingDialog and listener straight from this
 * dialog. Back and search presses report a cancel to the listener before the dialog closes.
 */
package com.tornenex.twitter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenex.drahtkern.IconResources;
import com.tornenex.drahtkern.StringResources;

public class LoginDialog extends Dialog
{
	private LinearLayout container;
	WebView webView;
	TextView titleView;
	private String url;
	ProgressDialog loadingDialog;
	AuthDialogListener listener;

	public LoginDialog (Context context, String url, AuthDialogListener listener)
	{
		super(context);
		this.url = url;
		this.listener=listener;
	}

	private void buildTitleBar()
	{
		// requestWindowFeature must run before content is added, which is why onCreate builds the
		// title bar before calling addContentView.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		Drawable d = getContext().getResources().getDrawable (IconResources.titleIcon);
		titleView = new TextView (getContext());
		titleView.setText ("Twitter");
		titleView.setTextColor (Color.WHITE);
		titleView.setTypeface (Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor (0xFFBBD7E9);
		titleView.setPadding (6,4,4,4);
		titleView.setCompoundDrawablePadding (6);
		titleView.setCompoundDrawablesWithIntrinsicBounds (d,null,null,null);
		container.addView(titleView);
	}

	private void buildWebView()
	{
		CookieSyncManager.createInstance (getContext());
		CookieManager cookies = CookieManager.getInstance();
		// Removing all cookies drops any earlier web session, so the page asks for credentials
		// again.
		cookies.removeAllCookie();
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled (false);
		webView.setHorizontalScrollBarEnabled (false);
		webView.setWebViewClient (new LoginWebViewClient (this));
		webView.getSettings().setJavaScriptEnabled (true);
		webView.loadUrl (url);
		webView.setLayoutParams (TwitterManager.MATCH_PARENT_PARAMS);
		container.addView (webView);
	}

	@Override
	public void onBackPressed()
	{
		listener.onCancel();
		super.onBackPressed();
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		// Outside touches cannot close the dialog without a cancel reaching the listener.
		setCanceledOnTouchOutside(false);
		loadingDialog = new ProgressDialog (getContext());
		loadingDialog.setCancelable (false);
		loadingDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage (getContext().getString (StringResources.progressMessage));
		container = new LinearLayout (getContext());
		container.setOrientation (LinearLayout.VERTICAL);
		buildTitleBar();
		buildWebView();
		WindowManager wm = getWindow().getWindowManager();    
		Display d = wm.getDefaultDisplay();
		double [] dims = new double [2];
		// Portrait screens get 87% of the width and 82% of the height, and landscape gets 75% of
		// each; e.g. 720x1280 gives 626x1049 after the int casts below.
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
		// The search key is handled like back, so the listener hears a cancel.
		listener.onCancel();
		return super.onSearchRequested();
	}
}
