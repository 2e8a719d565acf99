package com.tornenex.drahtkern;

/**
 * Ids of the views the score screens look up in their layouts.
 */
public final class ViewIds
{
  public static final int challengeText = R.id.challengeText;
  public static final int stakeSeekBar = R.id.stakeSeekBar;
  public static final int stakeText = R.id.stakeText;
  public static final int cancelButton = R.id.cancelButton;
  public static final int decreaseButton = R.id.decreaseButton;
  public static final int increaseButton = R.id.increaseButton;
  public static final int scoreList = R.id.scoreList;
  public static final int profileImage = R.id.profileImage;
}
