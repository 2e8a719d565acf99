package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Amazon In-App Purchasing's PurchasingManager: an in-memory store in sandbox mode for
 * one local user, answering the registered observer on the main looper. A purchase goes unpaid
 * (FAILED) unless a test called acceptPayment for its SKU; a paid SKU becomes an entitlement, and
 * every entitlement change is listed for purchase updates, paged by offset.
 */
public final class PurchasingManager {
  private static final int PAGE_SIZE = 2;
  private static BasePurchasingObserver observer;
  private static final Set<String> paid = new HashSet<String>();
  private static final Set<String> owned = new HashSet<String>();
  /** Entitlement changes in order: "+sku" granted, "-sku" revoked. */
  private static final List<String> changes = new ArrayList<String>();

  private PurchasingManager() {
  }

  /**
   * This stub always reports sandbox mode at once; the real SDK reports which mode it runs in.
   */
  public static synchronized void registerObserver(final BasePurchasingObserver newObserver) {
    observer = newObserver;
    post(new Runnable() {
      public void run() {
        newObserver.onSdkAvailable(true);
      }
    });
  }

  /**
   * The stub always answers SUCCESSFUL with the fixed id "localUser"; the real SDK asks the Amazon
   * store for the signed-in customer.
   */
  public static synchronized void initiateGetUserIdRequest() {
    answer(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, "localUser"));
  }

  public static synchronized void initiatePurchaseUpdatesRequest(Offset offset) {
    int from = Integer.parseInt(offset.toString());
    int to = Math.min(from + PAGE_SIZE, changes.size());
    Map<String, Boolean> granted = new LinkedHashMap<String, Boolean>();
    for (String change : changes.subList(from, to))
      granted.put(change.substring(1), change.charAt(0) == '+');
    Set<Receipt> receipts = new HashSet<Receipt>();
    Set<String> revoked = new HashSet<String>();
    for (Map.Entry<String, Boolean> entry : granted.entrySet()) {
      if (entry.getValue())
        receipts.add(new Receipt(entry.getKey()));
      else
        revoked.add(entry.getKey());
    }
    answer(new PurchaseUpdatesResponse(receipts, revoked, Offset.fromString(Integer.toString(to)), to < changes.size()));
  }

  /**
   * The stub decides at once from its paid and owned sets; the real SDK shows the store's purchase
   * screen to the player.
   */
  public static synchronized void initiatePurchaseRequest(String sku) {
    if (owned.contains(sku)) {
      answer(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED, null));
    } else if (paid.remove(sku)) {
      owned.add(sku);
      changes.add("+" + sku);
      answer(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, new Receipt(sku)));
    } else {
      answer(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.FAILED, null));
    }
  }

  /** Stand-in only: the player pays for the next purchase of the SKU. */
  public static synchronized void acceptPayment(String sku) {
    paid.add(sku);
  }

  /** Stand-in only: the store takes back the player's entitlement to the SKU. */
  public static synchronized void revoke(String sku) {
    if (owned.remove(sku))
      changes.add("-" + sku);
  }

  private static void answer(final Object response) {
    final BasePurchasingObserver target = observer;
    post(new Runnable() {
      public void run() {
        if (response instanceof GetUserIdResponse)
          target.onGetUserIdResponse((GetUserIdResponse)response);
        else if (response instanceof PurchaseResponse)
          target.onPurchaseResponse((PurchaseResponse)response);
        else
          target.onPurchaseUpdatesResponse((PurchaseUpdatesResponse)response);
      }
    });
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
