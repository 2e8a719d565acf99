package com.tornenex.drahtkern;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game under Robolectric, which is the host here. It plays the window system's part:
 * the display size, the surface's creation and size, and the window's removal at the end. What the
 * engine stand-in prints shows the run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLaunch
{
  /**
   * Launches DrahtkernActivity on a display of the given size and waits until the engine has
   * started and the renderer draws.
   */
  public static ActivityController<DrahtkernActivity> launch(int width, int height)
  {
    RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-mdpi");
    ActivityController<DrahtkernActivity> controller = Robolectric.buildActivity(DrahtkernActivity.class).setup();
    final DrahtkernActivity activity = controller.get();
    DrahtkernSurfaceView view = activity.getSurfaceView();
    for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(view.getHolder());
      callback.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, width, height);
    }
    waitUntil(() -> activity.renderer != null && activity.renderer.surfaceReady);
    return controller;
  }

  /**
   * Polls the condition for up to ten seconds, running what other threads posted to the UI
   * thread meanwhile, and once more after the condition holds.
   */
  public static void waitUntil(BooleanSupplier condition)
  {
    long end = System.currentTimeMillis() + 10000L;
    while (true) {
      boolean done = condition.getAsBoolean();
      shadowOf(Looper.getMainLooper()).idle();
      if (done)
        return;
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out waiting for the game");
      try {
        Thread.sleep(10L);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Closes the game as the system does: the activity stops, its surface goes away, and it is
   * destroyed, which terminates the engine and removes its window.
   */
  public static void close(ActivityController<DrahtkernActivity> controller)
  {
    DrahtkernSurfaceView view = controller.get().getSurfaceView();
    controller.pause().stop();
    for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
      callback.surfaceDestroyed(view.getHolder());
    controller.destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void launch() throws InterruptedException
  {
    ActivityController<DrahtkernActivity> controller = launch(800, 480);
    Thread.sleep(200L);
    shadowOf(Looper.getMainLooper()).idle();
    close(controller);
  }
}
