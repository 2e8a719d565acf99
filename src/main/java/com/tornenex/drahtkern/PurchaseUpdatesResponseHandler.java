package com.tornenex.drahtkern;

import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

/**
 * Applies a page of Amazon purchase updates on the render thread: receipts become entitlements,
 * revoked SKUs are dropped, the offset is saved, and the next page is asked for while there are
 * more.
 */
class PurchaseUpdatesResponseHandler implements Runnable {
  final AmazonPurchaseObserver observer;
  final PurchaseUpdatesResponse response;

  PurchaseUpdatesResponseHandler(AmazonPurchaseObserver observer, PurchaseUpdatesResponse response) {
    this.observer = observer;
    this.response = response;
  }

  public void run() {
    AmazonTransactionManager manager = this.observer.transactionManager;
    for (Receipt receipt : this.response.getReceipts())
      manager.addPurchasedEntitlement(receipt.getSku());
    for (String sku : this.response.getRevokedSkus())
      manager.removePurchasedEntitlement(sku);
    manager.saveOffset(this.response.getOffset());
    if (this.response.isMore())
      PurchasingManager.initiatePurchaseUpdatesRequest(this.response.getOffset());
  }
}
