package com.tornenex.drahtkern;

/**
 * Ids of the layouts the score screens inflate.
 */
public final class LayoutResources
{
  public static final int challengeDialog = R.layout.challenge_dialog;
  public static final int leaderboard = R.layout.leaderboard;
  public static final int listRow = R.layout.list_row;
  public static final int user = R.layout.user;
  public static final int profile = R.layout.profile;
}
