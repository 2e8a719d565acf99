/*
 * Copies the generated R.id ids into constants for the score screens in another package, which
 * pass them to findViewById. Each id must exist in the layout the screen inflates, or the lookup
 * returns null.
 */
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
  public static final int submitButton = R.id.submitButton;
  public static final int nextButton = R.id.nextButton;
  public static final int previousButton = R.id.previousButton;
  /**
   * rowImage and rowText are shared by the score rows and the user rows, which both inflate the
   * listRow layout.
   */
  public static final int rowImage = R.id.rowImage;
  public static final int rowText = R.id.rowText;
  public static final int userName = R.id.userName;
  public static final int buddyList = R.id.buddyList;
  public static final int challengeButton = R.id.challengeButton;
  public static final int loginField = R.id.loginField;
  public static final int emailField = R.id.emailField;
  public static final int saveButton = R.id.saveButton;
}
