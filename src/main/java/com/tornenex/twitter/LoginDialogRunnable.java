package com.tornenex.twitter;

/**
 * Shows the login dialog of its flow on the UI thread. One built by
 * TwitterManager.showLoginOnUiThread, which a finished post reaches, has no flow and shows nothing.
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
	}
}
