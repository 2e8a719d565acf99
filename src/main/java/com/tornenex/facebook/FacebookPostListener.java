/*
 * Handles the result of a Facebook post dialog. On success it hands a FacebookPostRequest to the
 * session's poster. Every outcome resumes the game engine, and the two error callbacks also show
 * an alert.
 */
package com.tornenex.facebook;

import android.os.Bundle;

import com.tornenex.drahtkern.DrahtkernEngine;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class FacebookPostListener implements Facebook.DialogListener {

	final FacebookSession session;
	
	FacebookPostListener(FacebookSession session) {
		this.session = session;
	}

	@Override
	public void onCancel() {
		DrahtkernEngine.resumeEngine();
	}

	@Override
	public void onComplete(Bundle values) {
		
		// The request is given this listener, through which it can reach the session.
		session.poster.post(new FacebookPostRequest(this));
		DrahtkernEngine.resumeEngine();
	}

	@Override
	public void onError(DialogError e) {
		
		DrahtkernEngine.displayGameAlertCenterMessage("Failed to post to facebook.");
		DrahtkernEngine.resumeEngine();
	}
	
	@Override
	public void onFacebookError(FacebookError e) {
		
		DrahtkernEngine.displayGameAlertCenterMessage("Failed to post to facebook.");
		DrahtkernEngine.resumeEngine();
	}
	
}
