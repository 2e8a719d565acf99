/*
 * Owns the banner ad. When the engine variable sys_appMelneRiaKey is set, it configures ad
 * targeting and registers engine message receivers; otherwise it does nothing. AdDialog creates
 * the ad view and stores it in adLayout, after which pauseAdRefresh and resumeAdRefresh hide and
 * show it under a shared lock.
 */
package com.tornenex.drahtkern;

import com.melneria.MelneRiaLayout;
import com.melneria.MelneRiaLayout.MelneRiaInterface;
import com.melneria.MelneRiaManager;
import com.melneria.MelneRiaTargeting;
import com.melneria.MelneRiaTargeting.Gender;

public class AdManager implements MelneRiaInterface {
  final String dialogLockName = "kDrahtkernAdManagerDialogLock";
  /**
   * The lock is a string literal, so every AdManager instance synchronizes on the same interned
   * object.
   */
  private final String viewLockName = "kDrahtkernAdManagerViewLock";
  final DrahtkernActivity activity;
  AdDialog dialog;
  MelneRiaLayout adLayout;
  String adKey;
  
  @Override
  public void melneRiaDidPushAdSubView(MelneRiaLayout melneRiaLayout) {
  }
  
  @Override
  public void melneRiaGeneric() {
  }
  
  public AdManager(DrahtkernActivity activity) {
    this.activity = activity;
    this.dialog = null;
    this.adKey = DrahtkernEngine.getVariableValue("sys_appMelneRiaKey");
    // An empty key skips configuration and receiver registration, so this manager registers no
    // receivers for the present-ad and skip-button messages.
    if (this.adKey.length() <= 0) {
      DrahtkernApp.logDebug("...DrahtkernAdManager: disabled (sys_appMelneRiaKey is empty)");
    } else {
      MelneRiaManager.setConfigExpireTimeout(300000L);
      MelneRiaTargeting.setGender(Gender.MALE);
      MelneRiaTargeting.setKeywords("android game online games gaming");
      MelneRiaTargeting.setTestMode(false);
      DrahtkernEngine.registerReceiverForMessage("kAdManagerNotificationPresentAdvertisment", new PresentAdvertisementReceiver(this));
      DrahtkernEngine.registerReceiverForMessage("kAdManagerNotificationDidClickSkipButton", new SkipButtonReceiver(this));
    }
  }

  public void pauseAdRefresh() {
    DrahtkernApp.logDebug("pauseAutomaticAdRefresh");
    synchronized(this.viewLockName) {
      // adLayout stays null until AdDialog builds its layout, so calls made before then do
      // nothing. The cast holds because AdDialog only ever assigns a HideableAdLayout.
      if (this.adLayout != null) {
        ((HideableAdLayout)this.adLayout).setHidden(true);
      }

    }
  }
  
  public void resumeAdRefresh() {
    DrahtkernApp.logDebug("resumeAutomaticAdRefresh");
    synchronized(this.viewLockName) {
      if (this.adLayout != null) {
        ((HideableAdLayout)this.adLayout).setHidden(false);
      }
    }
  }
}
