package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's DialogError: a dialog's page failed to load. The local dialogs
 * of the stand-in load no pages, so nothing raises it.
 */
public class DialogError extends Throwable {
}
