/*
 * Turns Android touch and key events into engine input. Keys become keyboardInput calls carrying a
 * character or an engine code, and one tracked touch pointer becomes mouseInput positions. When
 * consoleGestureEnabled is set, touches near the left edge also drive the console and key 119.
 * softInputShown records whether the corner gesture last forced the soft keyboard open.
 */
package com.tornenex.drahtkern;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class TouchAndKeyInputListener implements View.OnTouchListener {
  /**
   * Pointer id of the touch being tracked; lastX and lastY hold its latest position.
   */
  private int activePointerId = -1;
  private float lastX;
  private float lastY;
  private boolean consoleGestureEnabled = false;
  private DrahtkernActivity activity;
  boolean softInputShown;
  private AudioManager audioManager;
  
  public TouchAndKeyInputListener(DrahtkernActivity activity) {
    this.activity = activity;
    this.softInputShown = false;
    this.audioManager = (AudioManager)this.activity.getSystemService(Context.AUDIO_SERVICE);
  }

  // Enter is sent on key up; Del and Back map to engine key 1018.
  public boolean handleKeyDown(int keyCode, KeyEvent event) {
    int chr;
    // Every key is consumed by returning true, so the volume keys are handled here on the music
    // stream instead of by the system. Keys with no Unicode character, such as arrows, are
    // dropped.
    switch(keyCode) {
      case KeyEvent.KEYCODE_VOLUME_UP:
        this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        break;
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        break;
      case KeyEvent.KEYCODE_ENTER:
        break;
      case KeyEvent.KEYCODE_DEL:
      case KeyEvent.KEYCODE_BACK:
        DrahtkernEngine.keyboardInput(1018, true);
        break;
      default:
        chr = event.getUnicodeChar();
        if(chr != 0) {
          DrahtkernEngine.keyboardInput(chr, true);
        }
    }
    return true;
  }
  
  public boolean handleKeyUp(int keyCode, KeyEvent event) {
    int chr = 0;
    switch(keyCode) {
      // Enter sends both the press and the release of code 1020 on key up, since key down ignores
      // it.
      case KeyEvent.KEYCODE_ENTER:
        DrahtkernEngine.keyboardInput(1020, true);
        DrahtkernEngine.keyboardInput(1020, false);
        break;
      case KeyEvent.KEYCODE_DEL:
      case KeyEvent.KEYCODE_BACK:
        DrahtkernEngine.keyboardInput(1018, false);
        break;
      default:
        chr = event.getUnicodeChar();
        if(chr != 0) {
          DrahtkernEngine.keyboardInput(chr, false);
        }
    }
    
    return true;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // The masked action gives the event type; the upper bits carry a pointer index for
    // secondary-pointer events.
    int action = event.getAction();
    switch(action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        float downX = event.getX();
        float downY = event.getY();
        this.lastX = downX;
        this.lastY = downY;
        this.activePointerId = event.getPointerId(0);
        if(this.consoleGestureEnabled) {
          // A touch in the top-left corner toggles the console and the soft keyboard.
          if(this.lastX < 48.0F && this.lastY < 48.0F) {
            DrahtkernEngine.toggleConsole();
            // softInputShown switches between a forced show and an explicit hide; the break skips
            // the mouse press for this touch.
            if(!this.softInputShown) {
              ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
              this.softInputShown = true;
            } else {
              ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
              this.softInputShown = false;
            }
            break;
          }
          
          // Elsewhere in the left 128 px strip, a press of key 119 is sent along with the mouse
          // press and is released on touch up.
          if(this.lastX < 128.0F) {
            DrahtkernEngine.keyboardInput(119, true);
          }
        }
        DrahtkernEngine.mouseInput(downX, downY, true, true);
        break;
      case MotionEvent.ACTION_MOVE:
        // Moves follow the tracked pointer by id, since its index can change as other fingers go
        // down or up.
        int moveIndex = event.findPointerIndex(this.activePointerId);
        float moveX = event.getX(moveIndex);
        float moveY = event.getY(moveIndex);
        this.lastX = moveX;
        this.lastY = moveY;
        DrahtkernEngine.mouseInput(moveX, moveY, true, true);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_POINTER_UP:
        // Only pointer-up events carry an index here; for ACTION_UP it is 0. For example, action
        // 0x0106 gives (0x0106 & 0xff00) >> 8 = 1, the second pointer.
        int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // If the tracked pointer lifts while another is down, tracking moves to the other of the
        // first two pointers, so later moves keep a valid id.
        if(event.getPointerId(pointerIndex) == this.activePointerId && event.getPointerCount() > 1) {
          int newPointerIndex = 0;
          if(pointerIndex == 0) {
            newPointerIndex = 1;
          } else {
            newPointerIndex = 0;
          }
          
          this.lastX = event.getX(newPointerIndex);
          this.lastY = event.getY(newPointerIndex);
          this.activePointerId = event.getPointerId(newPointerIndex);
        }
        
        if(this.consoleGestureEnabled && this.lastX < 128.0F) {
          DrahtkernEngine.keyboardInput(119, false);
        }
        
        // Any lift, even of a secondary finger, sends a mouse release at the origin.
        DrahtkernEngine.mouseInput(0.0F, 0.0F, false, false);
    }

    return true;
  }
}
