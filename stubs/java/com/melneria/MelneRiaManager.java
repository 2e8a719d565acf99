package com.melneria;

/**
 * Stand-in for the MelneRia ad SDK's manager. It only keeps how long a fetched configuration
 * stays valid; the stand-in fetches none.
 */
public class MelneRiaManager {
	private static long configExpireTimeout;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
