/*
 * The flow field starts as null and can be set after construction, as LoginRunnable does. run
 * reads it once on the UI thread to choose between showing the dialog and resuming the engine.
 */
package com.tornenex.twitter;

import com.tornenex.drahtkern.DrahtkernEngine;

/**
 * Shows the login dialog of its flow on the UI thread. One built by
 * TwitterManager.showLoginOnUiThread, which a finished post reaches, has no flow: it resumes the
 * engine that postStatus paused.
 */
class LoginDialogRunnable implements Runnable
{
	final TwitterManager owner;
	LoginFlow flow = null;

	LoginDialogRunnable (TwitterManager owner)
	{
		this.owner = owner;
	}

	public void run ()
	{
		if (flow != null)
			flow.showDialog (owner.activity);
		else
			DrahtkernEngine.resumeEngine();
	}
}
