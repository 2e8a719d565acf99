package net.robotmedia.billing.a;

/**
 * Stand-in for the Google Play billing library's purchase states (obfuscated a.d).
 */
public enum d {
  PURCHASED, CANCELLED, REFUNDED, EXPIRED
}
