/*
 * Copies the generated R.string ids into constants, so code in other packages, such as the score
 * screens, can pass them to getString through this class. Each constant is only an int id. The
 * text is looked up in the app's resources when getString is called, so it follows the device's
 * locale.
 */
package com.tornenex.drahtkern;

/**
 * Ids of the string resources the game's classes show.
 */
public final class StringResources
{
  /**
   * Each id is final and taken from R when this class loads; renaming a resource means renaming it
   * here too, or the build fails.
   */
  public static final int restartTitle = R.string.restartTitle;
  public static final int restartMessage = R.string.restartMessage;
  /**
   * The message of the progress dialog on the leaderboard, profile and player screens.
   */
  public static final int progressMessage = R.string.progressMessage;
  public static final int adTitle = R.string.adTitle;
  public static final int postStatusLabel = R.string.postStatusLabel;

  // scores
  public static final int scoreOptInMessage = R.string.scoreOptInMessage;
  public static final int scoreOptInAccept = R.string.scoreOptInAccept;
  public static final int scoreOptInDecline = R.string.scoreOptInDecline;
  public static final int scoreOptionsTitle = R.string.scoreOptionsTitle;
  public static final int scoreOptionsMessage = R.string.scoreOptionsMessage;
  public static final int scoreOptionsPositive = R.string.scoreOptionsPositive;
  public static final int scoreOptionsNeutral = R.string.scoreOptionsNeutral;
  public static final int scoreOptionsNegative = R.string.scoreOptionsNegative;
  public static final int anyOpponent = R.string.anyOpponent;
  public static final int challengeStakeInfo = R.string.challengeStakeInfo;
  public static final int profileLoadFailed = R.string.profileLoadFailed;
  public static final int profileSubmitFailed = R.string.profileSubmitFailed;
  public static final int profileUpdated = R.string.profileUpdated;
  public static final int profileUpdateDetail1 = R.string.profileUpdateDetail1;
  public static final int profileUpdateDetail2 = R.string.profileUpdateDetail2;
  public static final int profileUpdateDetail4 = R.string.profileUpdateDetail4;
  public static final int profileUpdateDetail8 = R.string.profileUpdateDetail8;
  public static final int profileUpdateDetail16 = R.string.profileUpdateDetail16;
  /**
   * The text the player screen shows in its message dialog when loading the user fails.
   */
  public static final int userRequestFailed = R.string.userRequestFailed;
  /**
   * The message of leaderboard dialog 0; rankLoadFailed is the message of dialog 3.
   */
  public static final int leaderboardLoadFailed = R.string.leaderboardLoadFailed;
  public static final int rankLoadFailed = R.string.rankLoadFailed;
  public static final int achievementSynced = R.string.achievementSynced;
  public static final int achievementSyncFailed = R.string.achievementSyncFailed;
}
