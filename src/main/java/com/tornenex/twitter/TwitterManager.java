/*
 * Coordinates posting a status to Twitter: it pauses the engine, verifies any stored access token
 * or else starts a login, and opens the status dialog. The token and account name persist in the
 * activity's private preferences. The single Twitter client built here is shared with the tasks
 * and dialogs that reach it through their owner fields. The failure and cancel paths resume the
 * engine.
 */
package com.tornenex.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.FrameLayout;

import com.tornenex.drahtkern.DrahtkernActivity;
import com.tornenex.drahtkern.DrahtkernEngine;
import com.tornenex.drahtkern.StringResources;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterManager
{

	/**
	 * These layout params make a view fill its parent, and LoginDialog applies them to its web
	 * view.
	 */
	public static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	private SharedPreferences prefs = null;
	DrahtkernActivity activity = null;
	AccessToken accessToken = null;
	Twitter twitter = null;
	String status = null;

	public TwitterManager (DrahtkernActivity activity, String status)
	{
		this.activity = activity;
		this.status = status;
		prefs = activity.getPreferences (Activity.MODE_PRIVATE);
		accessToken = loadAccessToken();
		// The consumer key and secret come from engine variables, and this one client is reused
		// for every post.
		String appId = DrahtkernEngine.getVariableValue ("sys_appTwitterID");
		String appSecret = DrahtkernEngine.getVariableValue ("sys_appTwitterSecret");
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(appId,appSecret);
	}

	private void runWithProgress (Runnable runnable)
	{
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setMessage(activity.getString(StringResources.progressMessage));
		RunnableTask task = new RunnableTask (this, runnable, dialog);
		task.execute(new String[0]);
	}

	final void saveAccessToken (AccessToken token, String userName)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("auth_key", token.getToken());
		editor.putString("auth_secret_key", token.getTokenSecret());
		editor.putString("user_name", userName);
		// commit writes before returning, so the token is stored before the status dialog opens.
		editor.commit();
	}

	final void showLoginOnUiThread()
	{
		activity.runOnUiThread(new LoginDialogRunnable(this));
	}

	final void showPostFailure()
	{
		DrahtkernEngine.displayGameAlertCenterMessage("Failed to post status to twitter.");
		DrahtkernEngine.resumeEngine();
	}

	private AccessToken loadAccessToken()
	{
		String auth_key = prefs.getString("auth_key", null);
		String auth_secret_key = prefs.getString("auth_secret_key", null);
		// Both keys must be present; if either is missing, the token is null and posting goes
		// through login.
		if (auth_key != null && auth_secret_key != null)
			return new AccessToken(auth_key, auth_secret_key);
		return null;
	}

	public void postStatus ()
	{
		// Any token left from an earlier attempt is cleared, so the login path starts
		// unauthenticated.
		twitter.setOAuthAccessToken (null);
		// The pause lasts until a finished post, showPostFailure or onLoginCancel resumes the engine.
		DrahtkernEngine.pauseEngine();
		// A stored token is checked by VerifyTokenTask first; without one, login runs behind a
		// progress dialog.
		if (accessToken != null)
		{
			twitter.setOAuthAccessToken (accessToken);
			ProgressDialog dialog = new ProgressDialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setMessage(activity.getString(StringResources.progressMessage));
			VerifyTokenTask task = new VerifyTokenTask (this, dialog);
			task.execute(new String[0]);
		}
		else
		{
			runWithProgress(new LoginRunnable (this));
		}
	}

	protected void showStatusDialog()
	{
		StatusDialog dialog =
			new StatusDialog (DrahtkernActivity.getActivity(), status, twitter, new LoginListener (this));
		dialog.show();
	}

	protected void onLoginCancel()
	{
		DrahtkernEngine.resumeEngine();
	}
}
