/*
 * Built with a post listener and run on a handler thread. It reads the current share message from
 * the engine, posts it to the signed-in user's feed through the listener's session, and only logs
 * a failed request.
 */
package com.tornenex.facebook;

import android.os.Bundle;

import java.io.IOException;

import com.tornenex.drahtkern.DrahtkernApp;
import com.tornenex.drahtkern.DrahtkernEngine;

/**
 * Sends the game's share message to the user's feed. It runs on the session's poster thread,
 * since the request is network I/O.
 */
class FacebookPostRequest implements Runnable {

	final FacebookPostListener listener;

	FacebookPostRequest(FacebookPostListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Bundle params = new Bundle();
		// Read when the request runs, not when it is built, so a message changed in between is the
		// one posted.
		params.putString("message", DrahtkernEngine.getVariableValue("sys_appShareMessage"));
		try {
			listener.session.facebook.request("me/feed", params, "POST");
		} catch (IOException e) {
			DrahtkernApp.logError("Failed to post to facebook. Reason: " + e.getMessage());
		}
	}
}
