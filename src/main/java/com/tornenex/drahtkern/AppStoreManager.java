package com.tornenex.drahtkern;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens store, support and other web links from the current activity. A store is available when
 * the manifest named a known one.
 */
public class AppStoreManager
{
  public boolean isAvailable()
  {
    DrahtkernActivity activity = DrahtkernActivity.getActivity();
    return activity != null && activity.getStoreType() != 0;
  }

  public void openPurchaseLink(String link)
  {
    openLink(link);
  }

  public void openSupportLink(String link)
  {
    openLink(link);
  }

  public void openExternalLink(String link)
  {
    openLink(link);
  }

  // An unset engine variable reads as "", so an empty link opens nothing like a null one.
  private void openLink(String link)
  {
    if (link != null && link.length() > 0)
      DrahtkernActivity.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
  }
}
