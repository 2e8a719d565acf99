/*
 * An interface of two calls. nativeWindow is typed Object, so callers pass the window handle
 * without a cast, and destroySurface takes the display together with the surface.
 */
package com.tornenex.drahtkern;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * Creates and destroys the EGL window surface on the view's native window (its SurfaceHolder).
 */
interface WindowSurfaceFactory
{
  EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);

  void destroySurface(EGLDisplay display, EGLSurface surface);
}
