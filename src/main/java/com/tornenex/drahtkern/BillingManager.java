package com.tornenex.drahtkern;

/**
 * Billing for the activity's store type: Amazon (2) and Google Play (3) have a transaction manager,
 * other types none, and then every call does nothing and billing is not supported.
 */
public class BillingManager {
  final DrahtkernActivity activity;
  protected TransactionManager transactionManager = null;

  public BillingManager(DrahtkernActivity activity) {
    this.activity = activity;
    switch (activity.getStoreType()) {
      case 2:
        this.transactionManager = new AmazonTransactionManager(this, activity);
        break;
      case 3:
        this.transactionManager = new GooglePlayStoreTransactionManager(this, activity);
        break;
    }
    if (this.transactionManager != null)
      this.transactionManager.initialize();
  }

  public void purchase(String itemId) {
    if (this.transactionManager != null)
      this.transactionManager.purchase(itemId);
  }

  public void restoreTransactions() {
    if (this.transactionManager != null)
      this.transactionManager.clearOffsetAndRefresh();
  }

  public int getPurchasedCount(String itemId) {
    return this.transactionManager != null ? this.transactionManager.entitlementState(itemId) : 0;
  }

  public boolean isBillingSupported() {
    return this.transactionManager != null && this.transactionManager.sdkAvailable;
  }

  public boolean isTransactionManagerAvailable() {
    return this.transactionManager != null && this.transactionManager.isEnabled();
  }

  public void release() {
    if (this.transactionManager != null)
      this.transactionManager.release();
  }
}
