package net.robotmedia.billing;

/**
 * Stand-in for the Google Play billing library's response codes (obfuscated k).
 */
public enum k {
  RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
  RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR
}
