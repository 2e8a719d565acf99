/*
 * Drives the login dialog from WebView page events. A starting page shows the spinner, and a
 * finished page sets the title bar and hides the spinner. The callback URL is handed to the
 * listener and closes the dialog instead of loading.
 */
package com.tornenex.twitter;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebViewClient extends WebViewClient
{
	final LoginDialog owner;

	LoginWebViewClient (LoginDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onPageFinished (WebView view, String url)
	{
		super.onPageFinished (view, url);
		String title = owner.webView.getTitle();
		// A missing or empty page title leaves the previous heading, at first "Twitter", in place.
		if (title != null && title.length() > 0)
		{
			owner.titleView.setText(title);
		}
		owner.loadingDialog.dismiss();
	}

	@Override
	public void onPageStarted (WebView view, String url, Bitmap favicon)
	{
		Log.d ("TwitterDialog", "Loading URL: " + url);
		// The callback URL is routed through here as well, so no spinner is shown for a page that
		// closes the dialog.
		if (!shouldOverrideUrlLoading (view, url))
		{
			super.onPageStarted(view, url, favicon);
			owner.loadingDialog.show();
		}
	}

	@Override
	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
	{
		Log.d ("TwitterDialog", "Page error: " + description);
		super.onReceivedError (view, errorCode, description, failingUrl);
		owner.listener.onError (description);
		owner.dismiss();
	}

	@Override
	public boolean shouldOverrideUrlLoading (WebView view, String url)
	{
		Log.d ("TwitterDialog", "Redirecting URL " + url);
		// OAuth callback reached: hand the redirect to the listener and close
		if (url.startsWith ("http://oauth-callback.example/twitter"))
		{
			owner.listener.onRedirect (url);
			owner.dismiss();
			return true;
		}
		return false;
	}
}
