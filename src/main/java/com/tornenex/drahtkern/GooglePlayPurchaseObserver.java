/*
 * Adapts Google Play billing helper callbacks to GooglePlayStoreTransactionManager: purchase state
 * changes become onPurchaseStateChanged calls, and support checks set sdkAvailable.
 */
package com.tornenex.drahtkern;

import android.app.Activity;

class GooglePlayPurchaseObserver extends net.robotmedia.billing.helper.b {
  final GooglePlayStoreTransactionManager manager;
  
  GooglePlayPurchaseObserver(GooglePlayStoreTransactionManager manager, Activity activity) {
    super(activity);
    this.manager = manager;
  }
  
  @Override
  public void a(String itemId, net.robotmedia.billing.a.d state) {
    DrahtkernApp.logDebug("GooglePlayStoreTransactionManager.onPurchaseStateChanged=" + itemId + " state=" + state);
    // Only PURCHASED counts as success with a null error; every other state is reported with its
    // name as the error text.
    String error = state != net.robotmedia.billing.a.d.PURCHASED ? state.toString() : null;
    this.manager.onPurchaseStateChanged(itemId, error);
  }
  
  @Override
  public void a(boolean supported) {
    this.manager.sdkAvailable = supported;
  }
  
  @Override
  public void a(String itemId, net.robotmedia.billing.k response) {
    DrahtkernApp.logDebug("GooglePlayStoreTransactionManager.onRequestPurchaseResponse=" + itemId + " response=" + response);
  }
  
  @Override
  public void b(boolean supported) {
  }
}
