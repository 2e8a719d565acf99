package com.tornenex.drahtkern;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * Creates an unshared context of the view's OpenGL ES version.
 */
class DefaultContextFactory implements ContextFactory
{
  private final DrahtkernSurfaceView view;

  public DefaultContextFactory(DrahtkernSurfaceView view)
  {
    this.view = view;
  }

  public EGLContext createContext(EGLDisplay display, EGLConfig config)
  {
    int[] attributes = { EGL14.EGL_CONTEXT_CLIENT_VERSION, view.contextVersion, EGL14.EGL_NONE };
    return EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attributes, 0);
  }

  public void destroyContext(EGLDisplay display, EGLContext context)
  {
    EGL14.eglDestroyContext(display, context);
  }
}
