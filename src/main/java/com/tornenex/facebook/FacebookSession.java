/*
 * Each session makes its own Facebook client from the engine's app id variable, and its own poster
 * thread. login pauses the engine and starts authorisation. onLoginComplete opens the feed dialog
 * with the current share message and a post listener for this session.
 */
package com.tornenex.facebook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.tornenex.drahtkern.DrahtkernEngine;
import com.facebook.android.Facebook;

/**
 * One Facebook share: signs in with the game's app id, keeps the token in the activity's private
 * preferences, then offers the post. Post requests queue on the poster's background thread.
 */
public class FacebookSession {

	final Facebook facebook;
	final SharedPreferences preferences;
	final Handler poster;
	private final Activity activity;

	public FacebookSession(Activity activity) {
		this.activity = activity;
		facebook = new Facebook(DrahtkernEngine.getVariableValue("sys_appFacebookID"));
		preferences = activity.getPreferences(Activity.MODE_PRIVATE);
		// The thread is started before getLooper is called, because getLooper waits until the
		// thread's looper exists; anything posted to poster then runs on that thread.
		HandlerThread thread = new HandlerThread("FacebookPoster");
		thread.start();
		poster = new Handler(thread.getLooper());
	}

	public void login() {
		// The listeners resume the engine when the sign-in or the post ends.
		DrahtkernEngine.pauseEngine();
		facebook.authorize(activity, new FacebookLoginListener(this));
	}

	void onLoginComplete() {
		Bundle params = new Bundle();
		params.putString("message", DrahtkernEngine.getVariableValue("sys_appShareMessage"));
		facebook.dialog(activity, "feed", params, new FacebookPostListener(this));
	}
}
