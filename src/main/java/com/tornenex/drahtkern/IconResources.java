package com.tornenex.drahtkern;

/**
 * Ids of the drawables used for dialog icons and image placeholders.
 */
public final class IconResources
{
  public static final int appIcon = R.drawable.app_icon;
  public static final int titleIcon = R.drawable.title_icon;
  public static final int loadingImage = R.drawable.loading_image;
  public static final int missingImage = R.drawable.missing_image;
}
