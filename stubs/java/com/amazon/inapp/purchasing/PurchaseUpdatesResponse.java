package com.amazon.inapp.purchasing;

import java.util.Set;

/**
 * Stand-in for Amazon In-App Purchasing's PurchaseUpdatesResponse: one page of entitlement changes
 * (receipts and revoked SKUs), the offset after it, and whether more pages follow.
 */
public class PurchaseUpdatesResponse {
  private final Set<Receipt> receipts;
  private final Set<String> revokedSkus;
  private final Offset offset;
  private final boolean more;

  PurchaseUpdatesResponse(Set<Receipt> receipts, Set<String> revokedSkus, Offset offset, boolean more) {
    this.receipts = receipts;
    this.revokedSkus = revokedSkus;
    this.offset = offset;
    this.more = more;
  }

  public Set<Receipt> getReceipts() {
    return receipts;
  }

  public Set<String> getRevokedSkus() {
    return revokedSkus;
  }

  public Offset getOffset() {
    return offset;
  }

  public boolean isMore() {
    return more;
  }
}
