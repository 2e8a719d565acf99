package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon In-App Purchasing's Offset: where the next page of purchase updates starts,
 * here the index into the store's list of entitlement changes.
 */
public final class Offset {
  public static final Offset BEGINNING = new Offset("0");

  private final String value;

  private Offset(String value) {
    this.value = value;
  }

  public static Offset fromString(String value) {
    return new Offset(value);
  }

  @Override
  public String toString() {
    return value;
  }
}
