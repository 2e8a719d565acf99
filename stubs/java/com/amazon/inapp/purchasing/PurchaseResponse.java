package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon In-App Purchasing's PurchaseResponse: the status and, for a new purchase,
 * its receipt.
 */
public class PurchaseResponse {
  public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED }

  private final PurchaseRequestStatus status;
  private final Receipt receipt;

  PurchaseResponse(PurchaseRequestStatus status, Receipt receipt) {
    this.status = status;
    this.receipt = receipt;
  }

  public PurchaseRequestStatus getPurchaseRequestStatus() {
    return status;
  }

  public Receipt getReceipt() {
    return receipt;
  }
}
