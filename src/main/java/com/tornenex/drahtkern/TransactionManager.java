/*
 * Subclasses implement the store calls and report each purchase through onPurchaseStateChanged.
 * That method moves the report from the calling thread onto the activity's render thread before it
 * touches the engine.
 */
package com.tornenex.drahtkern;

/**
 * Base of the store transaction managers. A purchase state change reaches the engine on the render
 * thread, and an error is also shown to the player there.
 */
public abstract class TransactionManager {
  protected final DrahtkernActivity activity;
  boolean sdkAvailable = false;

  protected TransactionManager(BillingManager parentManager, DrahtkernActivity activity) {
    this.activity = activity;
  }

  abstract int entitlementState(String itemIdentifier);

  abstract void initialize();

  abstract void release();

  abstract void purchase(String key);

  abstract void clearOffsetAndRefresh();

  abstract boolean isEnabled();

  void onPurchaseStateChanged(final String itemId, final String error) {
    this.activity.runOnRenderThread(new Runnable() {
      public void run() {
        // A null error means success. Any other error both marks the transaction failed and is
        // shown in the game's alert centre, in that order.
        DrahtkernEngine.billingTransactionStateChanged(itemId, error == null);
        if (error != null)
          DrahtkernEngine.displayGameAlertCenterMessage(error);
      }
    });
  }
}
