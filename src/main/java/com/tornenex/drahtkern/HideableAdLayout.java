/*
 * A MelneRiaLayout whose visibility is driven only by a hidden flag, which AdManager toggles to
 * pause or resume the ad.
 */
package com.tornenex.drahtkern;

import android.view.View;

import com.melneria.MelneRiaLayout;

class HideableAdLayout extends MelneRiaLayout {
  private boolean hidden;
  
  public HideableAdLayout(DrahtkernActivity context, String key) {
    super(context, key);
  }
  
  public void setHidden(boolean hidden) {
    this.hidden = hidden;
    // Calling the override directly applies the new state at once instead of waiting for a window
    // change.
    this.onWindowVisibilityChanged(this.hidden ? View.INVISIBLE : View.VISIBLE);
  }
  
  // Visibility follows the hidden flag, not the window state.
  @Override
  protected void onWindowVisibilityChanged(int windowState) {
    int visibility = this.hidden ? View.INVISIBLE : View.VISIBLE;
    this.setVisibility(visibility);
    super.onWindowVisibilityChanged(visibility);
  }
}
