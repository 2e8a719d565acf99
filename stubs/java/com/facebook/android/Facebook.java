package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's Facebook class. Signs in locally: a plain dialog stands for the
 * login page and answers the listener as Facebook would (an error for an empty app id). The feed
 * dialog is a plain dialog too; posts sent through request are kept in memory.
 */
public class Facebook {

	/** Callbacks of a dialog, as in the SDK. */
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** Messages posted by every Facebook object, oldest first. */
	public static final List<String> posts = new CopyOnWriteArrayList<String>();

	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

	private final String appId;
	private String accessToken = null;
	private long accessExpires = 0L;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	private boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0L || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * This stub shows a plain alert in place of Facebook's login page and sets the token itself.
	 */
	public void authorize(Activity activity, final DialogListener listener) {
		show(activity, "Log in to Facebook", "Log in", listener, new Runnable() {
			public void run() {
				if (appId.length() == 0) {
					listener.onFacebookError(new FacebookError("Invalid application ID."));
					return;
				}
				accessToken = UUID.randomUUID().toString();
				accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME;
				Bundle values = new Bundle();
				values.putString("access_token", accessToken);
				values.putString("expires_in", Long.toString(TOKEN_LIFETIME / 1000));
				listener.onComplete(values);
			}
		});
	}

	/**
	 * The action argument is ignored here; the real SDK opens the dialog it names in a web view.
	 */
	public void dialog(Context context, String action, Bundle parameters, final DialogListener listener) {
		show(context, parameters.getString("message"), "Share", listener, new Runnable() {
			public void run() {
				if (isSessionValid())
					listener.onComplete(new Bundle());
				else
					listener.onFacebookError(new FacebookError("An active access token must be used."));
			}
		});
	}

	/** Posts the message to the graph path; answers Graph API JSON as the SDK returns it. */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		// graphPath and httpMethod are ignored: the stub only records the message, while the real
		// SDK sends the request to the Graph API.
		if (!isSessionValid())
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"An active access token must be used.\"}}";
		posts.add(parameters.getString("message"));
		return "{\"id\":\"" + posts.size() + "\"}";
	}

	/** The page of a dialog: the action button answers through the runnable, Cancel and back cancel. */
	private void show(Context context, String message, String action, final DialogListener listener, final Runnable onAction) {
		new AlertDialog.Builder(context)
			.setTitle("Facebook")
			.setMessage(message)
			.setPositiveButton(action, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onAction.run();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onCancel();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					listener.onCancel();
				}
			})
			.show();
	}
}
