/*
 * Handles the result of a Facebook login dialog for a FacebookSession. On success it saves the
 * session's access token and expiry to its preferences, then notifies the session. On cancel or
 * error it resumes the game engine, and errors also show an alert.
 */
package com.tornenex.facebook;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.tornenex.drahtkern.DrahtkernEngine;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

class FacebookLoginListener implements DialogListener {

	final FacebookSession session;
	
	FacebookLoginListener(FacebookSession session) {
		this.session = session;
	}

	@Override
	public void onCancel() {
		DrahtkernEngine.resumeEngine();
	}

	@Override
	public void onComplete(Bundle values) {
		
		SharedPreferences.Editor editor = session.preferences.edit();
		
		// Token and expiry are read from the session's Facebook object, not from the callback
		// bundle.
		editor.putString("access_token", session.facebook.getAccessToken());
		editor.putLong("access_expires", session.facebook.getAccessExpires());
		// commit writes synchronously, so the saved values are stored before onLoginComplete runs.
		editor.commit();
		
		session.onLoginComplete();
	}

	@Override
	public void onError(DialogError e) {
		
		DrahtkernEngine.displayGameAlertCenterMessage("Failed to login to facebook.");
		DrahtkernEngine.resumeEngine();
	}
	
	@Override
	public void onFacebookError(FacebookError e) {
		
		DrahtkernEngine.displayGameAlertCenterMessage("Failed to login to facebook.");
		DrahtkernEngine.resumeEngine();
	}
	
}
