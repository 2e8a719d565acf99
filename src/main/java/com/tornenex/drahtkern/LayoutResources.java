package com.tornenex.drahtkern;

/**
 * Ids of the layouts the score screens inflate.
 */
public final class LayoutResources
{
  public static final int challengeDialog = R.layout.challenge_dialog;
}
