package com.tornenex.drahtkern;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

/**
 * Chooses an RGB 565 config, matching the holder's format, for the view's context version, with a
 * 16-bit depth buffer when asked.
 */
class DefaultConfigChooser implements ConfigChooser
{
  private final DrahtkernSurfaceView view;
  private final boolean depth;

  public DefaultConfigChooser(DrahtkernSurfaceView view, boolean depth)
  {
    this.view = view;
    this.depth = depth;
  }

  public EGLConfig chooseConfig(EGLDisplay display)
  {
    int renderableType = view.contextVersion >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR
      : view.contextVersion == 2 ? EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES_BIT;
    int[] attributes = { EGL14.EGL_RED_SIZE, 5, EGL14.EGL_GREEN_SIZE, 6, EGL14.EGL_BLUE_SIZE, 5,
      EGL14.EGL_DEPTH_SIZE, depth ? 16 : 0, EGL14.EGL_RENDERABLE_TYPE, renderableType, EGL14.EGL_NONE };
    EGLConfig[] configs = new EGLConfig[1];
    int[] count = new int[1];
    EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
    return configs[0];
  }
}
