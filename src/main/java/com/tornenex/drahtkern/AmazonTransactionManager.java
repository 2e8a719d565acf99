/*
 * Amazon store back end for TransactionManager that keeps owned SKUs and the purchase-updates
 * offset in a private SharedPreferences file. initialize registers the observer and asks for the
 * user id, which triggers an updates request from getOffset. clearOffsetAndRefresh resets the
 * offset first, so that request starts from the beginning. The observer then adds or removes
 * entitlements, and entitlementState answers from the stored set.
 */
package com.tornenex.drahtkern;

import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.HashSet;
import java.util.Set;

public class AmazonTransactionManager extends TransactionManager {
  final BillingManager parentManager;
  protected AmazonPurchaseObserver observer;
  boolean live = false;
  String userId = null;

  private final String offsetKey = "purchase_offset";
  private final String entitlementsKey = "entitlements";
  protected final SharedPreferences preferences;
  
  protected AmazonTransactionManager(BillingManager parentManager, DrahtkernActivity activity) {
    super(parentManager, activity);
    this.parentManager = parentManager;
    this.preferences = activity.getSharedPreferences("kAmazonTransactionManagerPreferencesKey", 0);
  }
  
  @Override
  int entitlementState(String itemIdentifier) {
    // Returns 1 when the SKU is in the stored set and 0 otherwise, including before any purchase
    // has been recorded.
    return this.getEntitlements().contains(itemIdentifier) ? 1 : 0;
  }
  
  @Override
  void initialize() {
    this.observer = new AmazonPurchaseObserver(this, this.activity);
    PurchasingManager.registerObserver(this.observer);
    PurchasingManager.initiateGetUserIdRequest();
  }
  
  @Override
  void release() {
  }
  
  @Override
  void purchase(String key) {
    PurchasingManager.initiatePurchaseRequest(key);
  }
  
  @Override
  void clearOffsetAndRefresh() {
    this.saveOffset((Offset)null);
    PurchasingManager.initiateGetUserIdRequest();
  }
  void saveOffset(Offset offset) {
    SharedPreferences.Editor editor = this.preferences.edit();    
    // A null offset is stored as an empty string, which getOffset reads back as Offset.BEGINNING.
    editor.putString(this.offsetKey, offset == null ? "" : offset.toString());
    editor.commit();
  }
  
  void removePurchasedEntitlement(String itemIdentifier) {
    // The set is copied before editing, so the instance returned by getStringSet is never changed
    // in place. An item that is not present is only logged and nothing is written.
    HashSet set = new HashSet(this.getEntitlements());
    if(!set.contains(itemIdentifier)) {
      DrahtkernApp.logDebug("removePurchasedEntitlement: already removed " + itemIdentifier);
    } else {
      set.remove(itemIdentifier);
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putStringSet(this.entitlementsKey, set);
      editor.commit();
      DrahtkernApp.logDebug("removePurchasedEntitlement: removed " + itemIdentifier + " now contains " + set.size() + " items");
    }
  }
  
  void addPurchasedEntitlement(String itemIdentifier) {
    HashSet set = new HashSet(this.getEntitlements());
    if(set.contains(itemIdentifier)) {
      DrahtkernApp.logDebug("addPurchasedEntitlement: already bought " + itemIdentifier);
    } else {
      set.add(itemIdentifier);
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putStringSet(this.entitlementsKey, set);
      editor.commit();
      DrahtkernApp.logDebug("addPurchasedEntitlement: added " + itemIdentifier + " now contains " + set.size() + " items");
    }
  }
  
  @Override
  boolean isEnabled() {
    return true;
  }
  
  Offset getOffset() {
    String offset = this.preferences.getString(this.offsetKey, "");
    // An empty or absent value means there is no saved position, so updates are requested from the
    // beginning.
    return offset.length() == 0 ? Offset.BEGINNING : Offset.fromString(offset);
  }
  
  Set getEntitlements() {
    // An absent key yields an empty set.
    return this.preferences.getStringSet(this.entitlementsKey, new HashSet());
  }
}
