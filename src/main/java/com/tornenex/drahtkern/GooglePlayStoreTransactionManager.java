/*
 * Google Play back end for TransactionManager, enabled only when a license key is found in the
 * application's manifest meta-data. initialize creates a GooglePlayPurchaseObserver and registers
 * it and this manager before the rest of the setup. release unregisters them, and purchases and
 * refreshes go through the same billing classes.
 */
package com.tornenex.drahtkern;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import net.robotmedia.billing.a_2;
import net.robotmedia.billing.c_2;

public class GooglePlayStoreTransactionManager extends TransactionManager implements c_2 {
  final BillingManager parentManager;
  protected net.robotmedia.billing.helper.b billingHelper;
  
  protected GooglePlayStoreTransactionManager(BillingManager parentManager, DrahtkernActivity activity) {
    super(parentManager, activity);
    this.parentManager = parentManager;
  }

  @Override
  int entitlementState(String itemIdentifier) {
    return a_2.a(this.activity, itemIdentifier);
  }
  
  @Override
  public void initialize() {
    // Without a license key nothing is registered and billingHelper stays null.
    if(this.isEnabled()) {
      this.billingHelper = new GooglePlayPurchaseObserver(this, this.activity);
      a_2.a(this.billingHelper);
      a_2.a(this);
      a_2.a(this.activity);
      a_2.b(this.activity);
      if (!this.billingHelper.b()) {
        a_2.c(this.activity);
      }
    }
  }
  
  @Override
  public void release() {
    a_2.b(this.billingHelper);
    a_2.a((c_2)null);
  }
  
  @Override
  void purchase(String key) {
    a_2.a(this.activity, key, true, null);
  }
  
  @Override
  void clearOffsetAndRefresh() {
    a_2.c(this.activity);
  }

  @Override
  public boolean isEnabled() {
    String license = this.f();
    boolean ready;
    // The literal placeholder text counts as no key, the same as null or empty.
    if (license == null || license.length() == 0 || license.equalsIgnoreCase("*** GOOGLE PLAY KEY HERE ***")) {
      DrahtkernApp.logWarning("Warning Google licensekey not present, GooglePlayStoreTransactionManager is disabled");
      ready = false;
    } else {
      ready = true;
    }

    return ready;
  }
  
  @Override
  public byte[] e() {
    // Placeholder salt
    return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  }
  
  @Override
  public String f() {
    String license;
    try {
      // 128 is PackageManager.GET_META_DATA, without which metaData would be null.
      // googleLicenseKey wins and playStoreLicenseKey is the fallback; null is returned when both
      // are absent.
      ApplicationInfo appInfo = this.activity.getPackageManager().getApplicationInfo(this.activity.getPackageName(), 128);
      Bundle bundle = appInfo.metaData;
      license = bundle.getString("googleLicenseKey");
      if (license == null) {
        license = bundle.getString("playStoreLicenseKey");
      }
    } catch (Exception ex) {
      // Any failure, including a missing package or a null metaData bundle, yields an empty
      // string, which isEnabled treats as disabled.
      DrahtkernApp.logWarning("Failed to load meta-data, NameNotFound: " + ex.getMessage());
      license = "";
    }

    return license;
  }

}
