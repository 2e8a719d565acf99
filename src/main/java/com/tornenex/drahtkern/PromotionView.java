package com.tornenex.drahtkern;

import android.view.View;

/**
 * Cross promotion: shows the developer's other apps through the store's more-apps link.
 */
class PromotionView
{
  PromotionView(DrahtkernActivity activity)
  {
  }

  public void showMoreApp(View view)
  {
    DrahtkernApp.getStoreManager().openExternalLink(DrahtkernEngine.getVariableValue("sys_appStoreMoreAppsLink"));
  }
}
