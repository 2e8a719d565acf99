package com.melneria;

/**
 * Stand-in for the MelneRia ad SDK's targeting. It keeps the targeting the game sets; with no
 * network nothing is sent.
 */
public class MelneRiaTargeting {
	public enum Gender {
		MALE
	}

	private static Gender gender;
	private static String keywords;
	private static boolean testMode;

	public static void setGender(Gender gender) {
		MelneRiaTargeting.gender = gender;
	}

	public static void setKeywords(String keywords) {
		MelneRiaTargeting.keywords = keywords;
	}

	public static void setTestMode(boolean testMode) {
		MelneRiaTargeting.testMode = testMode;
	}
}
