package com.tornenex.drahtkern;

/**
 * Id of the preferences screen's XML.
 */
public final class PreferenceResources
{
  public static final int preferences = R.xml.preferences;
}
