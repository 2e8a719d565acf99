package com.tornenex.drahtkern;

import com.amazon.inapp.purchasing.ItemDataResponse;

/**
 * Logs the item data of an Amazon item data response on the render thread.
 */
class ItemDataResponseHandler implements Runnable {
  final AmazonPurchaseObserver observer;
  final ItemDataResponse response;

  ItemDataResponseHandler(AmazonPurchaseObserver observer, ItemDataResponse response) {
    this.observer = observer;
    this.response = response;
  }

  public void run() {
    DrahtkernApp.logDebug("ItemDataResponseHandler: itemData=" + this.response.getItemData());
  }
}
