package com.tornenex.drahtkern;

import android.content.SharedPreferences;

public class RatingPrompter {
  public final int minimumLaunches = 4;
  public final int minimumDays = 3;
  protected final DrahtkernActivity activity;
  private final String launchCountKey = "kPreferencesKeyLaunchCount";
  private final String firstLaunchKey = "kPreferencesKeyFirstLaunchDate";
  private final String disabledKey = "kPreferencesKeyDisabled";
  protected final SharedPreferences preferences;
  
  public RatingPrompter(DrahtkernActivity activity) {
    this.activity = activity;
    this.preferences = activity.getSharedPreferences("kAppiraterPreferencesKey", 0);
    if(DrahtkernEngine.isVariableTrue("sys_appAsksForReview")) {
      this.onLaunch(true);
    } else {
      DrahtkernApp.logDebug("...DrahtkernAppirater: disabled (sys_appAsksForReview is disabled)");
    }
  }
  
  private boolean isDisabled() {
    return this.preferences.getBoolean("kPreferencesKeyDisabled", false);
  }
  
  private void incrementLaunchCount() {
    int count  = this.preferences.getInt("kPreferencesKeyLaunchCount", 0) + 1;
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putInt("kPreferencesKeyLaunchCount", count);
    editor.commit();
  }
  
  private int getLaunchCount() {
    return this.preferences.getInt("kPreferencesKeyLaunchCount", 0);
  }
  
  final void resetLaunchCount() {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putInt("kPreferencesKeyLaunchCount", 0);
    editor.commit();
  }
  
  private int getMinimumLaunchCount() {
    int count = DrahtkernEngine.getIntVariable("sys_appAsksForReviewMinimumUses");
    return count <= 0 ? this.minimumLaunches : count;
  }
  
  private long getMinimumDurationMillis() {
    long days = (long) DrahtkernEngine.getIntVariable("sys_appAsksForReviewMinimumDays");
    return days <= 0L ? 3L * 24L * 60L * 60L * 1000L : days * 24L * 60L * 60L * 1000L;
  }
  
  private void recordFirstLaunchDate() {
    if(this.preferences.getLong("kPreferencesKeyFirstLaunchDate", 0L) == 0L) {
      long now = System.currentTimeMillis();
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putLong("kPreferencesKeyFirstLaunchDate", now);
      editor.commit();
    }
  }
  
  private long getFirstLaunchDate() {
    return this.preferences.getLong("kPreferencesKeyFirstLaunchDate", System.currentTimeMillis());
  }
  
  public void disable() {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putBoolean("kPreferencesKeyDisabled", true);
    editor.commit();
  }
  
  public void onLaunch(boolean userVisit) {
    this.recordFirstLaunchDate();
    this.incrementLaunchCount();
    if(this.shouldPrompt() && userVisit) {
      this.showRatingPrompt();
    }
  }
  
  public boolean shouldPrompt() {
    return !this.isDisabled() && this.getLaunchCount() >= this.getMinimumLaunchCount() && System.currentTimeMillis() >= this.getFirstLaunchDate() + this.getMinimumDurationMillis();
  }
  
  public void showRatingPrompt() {
    this.activity.runOnUiThread(new RatingPromptTask(this));
  }
}
