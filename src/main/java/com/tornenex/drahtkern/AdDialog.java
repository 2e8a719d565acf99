/*
 * Shows a banner ad in a dialog that cannot be cancelled, does not dim the screen and sits at the
 * bottom of the screen. onCreate builds a fixed-size black RelativeLayout and then calls
 * buildAdLayout. That method adds a title label and a HideableAdLayout, and stores the layout in
 * the AdManager so that pauseAdRefresh and resumeAdRefresh can later hide or show it. Back presses
 * go to the main activity, and search requests are swallowed.
 */
package com.tornenex.drahtkern;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneria.MelneRiaLayout;

public class AdDialog extends Dialog {
  private TextView label = null;
  private RelativeLayout container = null;
  final AdManager adManager;
  
  /**
   * Neither touches outside the dialog nor the back key can dismiss it; onBackPressed forwards
   * back instead.
   */
  public AdDialog(AdManager adManager, Context context) {
    super(context);
    this.adManager = adManager;
    this.setCanceledOnTouchOutside(false);
    this.setCancelable(false);
  }
  
  /**
   * Needs container, so it only runs at the end of onCreate. Sizes are in dp scaled by density: at
   * density 2.0 the ad is 960 px wide and 150 to 250 px high.
   */
  private void buildAdLayout() {
    this.label = new TextView(this.getContext());
    this.label.setText(StringResources.adTitle);
    this.label.setTextColor(Color.WHITE);
    this.label.setTypeface(Typeface.DEFAULT_BOLD);
    this.label.setBackgroundColor(0x333333);
    this.label.setPadding(7, 5, 5, 5);
    this.label.setCompoundDrawablePadding(7);
    this.container.addView(this.label);
    // Assigning adManager.adLayout here makes the new view reachable by the manager's pause and
    // resume calls.
    MelneRiaLayout adLayout = this.adManager.adLayout = new HideableAdLayout(this.adManager.activity, this.adManager.adKey);
    float density = this.adManager.activity.getResources().getDisplayMetrics().density;
    adLayout.setMelneRiaInterface(this.adManager);
    adLayout.setMinimumWidth((int) (480 * density));
    adLayout.setMinimumHeight((int) (75 * density));
    adLayout.setMaxWidth((int) (480 * density));
    adLayout.setMaxHeight((int) (125 * density));
    adLayout.setPadding(0, 0, 0, 0);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams.setMargins(0, 0, 0, 0);
    this.container.addView(adLayout, layoutParams);
    this.container.invalidate();
  }
  
  @Override
  public boolean onSearchRequested() { return false; }
  
  @Override
  public void onBackPressed() {
    // Back is handed to the activity because setCancelable(false) stops the dialog from closing
    // itself.
    Activity activity = DrahtkernActivity.getActivity();
    activity.onBackPressed();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = this.getWindow();
    // Touches outside the dialog pass through to the window behind it, and with no dimming the
    // game stays fully visible around the ad.
    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The 480 by 150 dp panel leaves room above the ad for the label; at density 1.5 it is 720 by
    // 225 px.
    double desktopWidth = 480 * this.adManager.activity.getResources().getDisplayMetrics().density;
    double desktopHeight = 150 * this.adManager.activity.getResources().getDisplayMetrics().density;
    this.container = new RelativeLayout(this.getContext());
    this.container.setBackgroundColor(Color.BLACK);
    this.container.setPadding(0, 0, 0, 0);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) desktopWidth, (int) desktopHeight, Gravity.BOTTOM);
    layoutParams.setMargins(0, 0, 0, 0);
    this.addContentView(this.container, layoutParams);
    this.buildAdLayout();
  }
}
