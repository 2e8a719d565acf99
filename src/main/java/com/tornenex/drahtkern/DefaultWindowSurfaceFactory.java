package com.tornenex.drahtkern;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * Creates a window surface with default attributes.
 */
class DefaultWindowSurfaceFactory implements WindowSurfaceFactory
{
  public EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow)
  {
    return EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[] { EGL14.EGL_NONE }, 0);
  }

  public void destroySurface(EGLDisplay display, EGLSurface surface)
  {
    EGL14.eglDestroySurface(display, surface);
  }
}
