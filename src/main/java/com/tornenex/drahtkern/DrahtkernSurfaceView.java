/*
 * A SurfaceView that runs its own RenderThread in place of GLSurfaceView's and fills in default
 * config, context and window-surface factories in setRenderer. setRenderer creates and starts the
 * thread, after which surface callbacks, queueEvent and pause/resume are forwarded to it.
 * Detaching from the window stops the thread and waits; reattaching builds a new thread with the
 * same renderer and render mode.
 */
package com.tornenex.drahtkern;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrahtkernSurfaceView extends SurfaceView
  implements SurfaceHolder.Callback
{
  RenderThread renderThread;
  ConfigChooser configChooser;
  WindowSurfaceFactory windowSurfaceFactory;
  ContextFactory contextFactory;
  int debugFlags;
  boolean preserveContext;
  int contextVersion;
  private GLSurfaceView.Renderer renderer;
  private boolean wasDetached;
  static final RenderLock renderLock = new RenderLock();
  boolean renderingEnabled = true;
  EventHandler eventHandler;

  /**
   * Both constructors request context version 2 and register this view for its own surface
   * callbacks.
   */
  public DrahtkernSurfaceView(Context context)
  {
    super(context);
    setContextVersion(2);
    initSurfaceHolder();
  }

  public DrahtkernSurfaceView(Context context, AttributeSet attribs)
  {
    super(context, attribs);
    setContextVersion(2);
    initSurfaceHolder();
  }

  @SuppressWarnings("deprecation")
  private void initSurfaceHolder() {
    SurfaceHolder holder = getHolder();
    holder.addCallback(this);

    // Requests a 16-bit RGB_565 surface.
    holder.setFormat(PixelFormat.RGB_565);

    holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
  }

  /**
   * Guards settings that are only accepted before the render thread exists.
   */
  private void checkRendererNotSet() {
    if (renderThread != null)
      throw new IllegalStateException("setRenderer has already been called for this instance.");
  }

  /**
   * Like every method forwarding to renderThread, this needs setRenderer to have run.
   */
  public void pauseRendering()
  {
    renderThread.onPause();
  }

  protected void setContextVersion(int version)
  {
    checkRendererNotSet();
    contextVersion = version;
  }

  /**
   * Allowed once per instance; a second call throws IllegalStateException.
   */
  public void setRenderer(GLSurfaceView.Renderer render) {
    checkRendererNotSet();
    if (configChooser == null)
      configChooser = new DefaultConfigChooser(this, true);
    if (contextFactory == null) {
      contextFactory = new DefaultContextFactory(this);
    }
    if (windowSurfaceFactory == null) {
      windowSurfaceFactory = new DefaultWindowSurfaceFactory();
    }

    renderer = render;
    renderThread = new RenderThread(this, render);
    renderThread.start();
  }

  public void queueEvent(Runnable r)
  {
    renderThread.queueEvent(r);
  }

  public void setPreserveContext(boolean preserveContext)
  {
    this.preserveContext = preserveContext;
  }

  public void resumeRendering()
  {
    renderThread.onResume();
  }

  public void setRenderThreadMode(int mode) {
    renderThread.setRenderMode(mode);
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // a detached view restarts its render thread with the previous render mode
    if ((wasDetached) && (renderer != null)) {
      // Mode 1 is taken as the new thread's default, so only a different saved mode is reapplied.
      int renderThreadMode = 1;
      if (renderThread != null) {
        renderThreadMode = renderThread.getRenderMode();
      }
      renderThread = new RenderThread(this, renderer);
      if (renderThreadMode != 1) {
        renderThread.setRenderMode(renderThreadMode);
      }
      renderThread.start();
    }
    wasDetached = false;
  }

  protected void onDetachedFromWindow()
  {
    if (renderThread != null) {
      // Blocks until the render thread has exited.
      renderThread.requestExitAndWait();
    }
    wasDetached = true;
    super.onDetachedFromWindow();
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
  {
    renderThread.onWindowResize(w, h);
  }

  public void surfaceCreated(SurfaceHolder holder) {
    renderThread.surfaceCreated();
  }

  public void surfaceDestroyed(SurfaceHolder holder)
  {
    renderThread.surfaceDestroyed();
  }
}
