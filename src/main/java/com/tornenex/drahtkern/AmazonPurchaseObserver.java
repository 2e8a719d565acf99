/*
 * Receives Amazon in-app purchasing callbacks and feeds them into AmazonTransactionManager. The
 * user-id response starts a purchase-updates request from the manager's saved offset. Item-data
 * and purchase-updates responses are passed to the render thread through handler objects. Purchase
 * responses are mapped directly to onPurchaseStateChanged calls and stored entitlements, and
 * onSdkAvailable records whether the store is live.
 */
package com.tornenex.drahtkern;

import android.content.Context;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

public class AmazonPurchaseObserver extends BasePurchasingObserver {
  final AmazonTransactionManager transactionManager;
  
  public AmazonPurchaseObserver(AmazonTransactionManager transactionManager, Context context) {
    super(context);
    this.transactionManager = transactionManager;
  }
  @Override
  public void onGetUserIdResponse(GetUserIdResponse response) {
    DrahtkernApp.logDebug("onGetUserIdResponse:" + response);
    // The chain continues only when a user id comes back. On failure the saved offset is cleared,
    // so the next successful lookup replays updates from the beginning.
    if (response.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
      this.transactionManager.userId = response.getUserId();
      PurchasingManager.initiatePurchaseUpdatesRequest(this.transactionManager.getOffset());
    } else {
      this.transactionManager.saveOffset((Offset)null);
      this.transactionManager.userId = null;
    }
  }
  
  @Override
  public void onItemDataResponse(ItemDataResponse response) {
    DrahtkernApp.logDebug("onItemDataResponse: response=" + response);
    // Response processing is moved off the callback thread onto the render thread.
    this.transactionManager.activity.runOnRenderThread(new ItemDataResponseHandler(this, response));
  }
  
  @Override
  public void onPurchaseResponse(PurchaseResponse response) {
    DrahtkernApp.logDebug("onPurchaseResponse: response=" + response);
    // A null error passed to onPurchaseStateChanged means success; failures pass an empty SKU
    // together with a message.
    switch (response.getPurchaseRequestStatus()) {
      case ALREADY_ENTITLED:
        if(response.getReceipt() == null) {
          this.transactionManager.onPurchaseStateChanged("", "You have already bought this item. Please restore your previous purchase.");
          break;
        }
        // With a receipt, an existing entitlement is handled like a successful purchase.
      case SUCCESSFUL:
        Receipt receipt = response.getReceipt();
        this.transactionManager.onPurchaseStateChanged(receipt.getSku(), null);
        // Recording the SKU makes entitlementState return 1 for it from now on, including after
        // restarts, since the set is committed to preferences.
        this.transactionManager.addPurchasedEntitlement(receipt.getSku());
        break;
      case INVALID_SKU:
        this.transactionManager.onPurchaseStateChanged("", "Invalid SKU.");
        break;
      default:
        this.transactionManager.onPurchaseStateChanged("", "Amazon Store error.");
    }
  }
  
  @Override
  public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
    DrahtkernApp.logDebug("onPurchaseUpdatesResponse: response=" + response);
    this.transactionManager.activity.runOnRenderThread(new PurchaseUpdatesResponseHandler(this, response));
  }
  
  @Override
  public void onSdkAvailable(boolean isSandboxMode) {
    DrahtkernApp.logDebug("onSdkAvailable: sandbox=" + isSandboxMode);
    this.transactionManager.live = !isSandboxMode;
    this.transactionManager.sdkAvailable = true;
  }
}
