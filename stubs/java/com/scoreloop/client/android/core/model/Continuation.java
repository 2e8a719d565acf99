package com.scoreloop.client.android.core.model;

/**
 * Stand-in for the Scoreloop client SDK: receives an asynchronous result on the main looper.
 */
public interface Continuation<T>
{
	void withValue (T value, Exception exception);
}
