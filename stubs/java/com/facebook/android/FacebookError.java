package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's FacebookError: Facebook answered a dialog with an error.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
