package com.tornenex.drahtkern;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/**
 * Picks the EGL config the render thread creates its context and window surface with.
 */
interface ConfigChooser
{
  EGLConfig chooseConfig(EGLDisplay display);
}
