package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon In-App Purchasing's Receipt: the SKU an entitlement is for.
 */
public class Receipt {
  private final String sku;

  Receipt(String sku) {
    this.sku = sku;
  }

  public String getSku() {
    return sku;
  }
}
