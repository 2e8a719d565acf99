package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;

/**
 * Stand-in for the Scoreloop client SDK: base of the controllers. A request does its work on the
 * session's in-memory store on the main looper and answers the observer there. It fails while the
 * device is offline, and a newer request on the same controller cancels a pending one.
 */
public abstract class RequestController
{
	interface Work
	{
		void run () throws Exception;
	}

	private static final Handler handler = new Handler (Looper.getMainLooper ());
	private final RequestControllerObserver observer;
	private Runnable pending;

	RequestController (final RequestControllerObserver observer)
	{
		this.observer = observer;
	}

	final synchronized void request (final Work work)
	{
		if (pending != null)
		{
			handler.removeCallbacks (pending);
			handler.post (() -> observer.requestControllerDidFail (this, new RequestCancelledException ()));
		}
		pending = new Runnable ()
		{
			public void run ()
			{
				synchronized (RequestController.this)
				{
					if (pending == this)
						pending = null;
				}
				try
				{
					Session.getCurrentSession ().checkNetwork ();
					work.run ();
				}
				catch (final Exception e)
				{
					observer.requestControllerDidFail (RequestController.this, e);
					return;
				}
				observer.requestControllerDidReceiveResponse (RequestController.this);
			}
		};
		handler.post (pending);
	}
}
