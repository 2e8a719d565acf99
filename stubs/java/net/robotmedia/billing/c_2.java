package net.robotmedia.billing;

/**
 * Stand-in for the Google Play billing library's configuration interface (obfuscated c_2): e()
 * gives the salt for the stored transactions, f() the app's public licence key.
 */
public interface c_2 {
  byte[] e();

  String f();
}
