package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Stand-in for Amazon In-App Purchasing's BasePurchasingObserver: the callbacks PurchasingManager
 * answers through. The real SDK binds to its service with the context; the stand-in needs none.
 */
public abstract class BasePurchasingObserver {
  public BasePurchasingObserver(Context context) {
  }

  public abstract void onGetUserIdResponse(GetUserIdResponse response);

  public abstract void onItemDataResponse(ItemDataResponse response);

  public abstract void onPurchaseResponse(PurchaseResponse response);

  public abstract void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response);

  public abstract void onSdkAvailable(boolean isSandboxMode);
}
