/*
 * Draws frames through DrahtkernEngine and starts or resizes the engine from GL surface callbacks.
 * The first surface size initializes the engine, sets window scales and lets the activity register
 * store listeners. It then starts the engine and registers social listeners, in that order; later
 * sizes only reapply window settings. Frames are drawn only while surfaceReady is set.
 */
package com.tornenex.drahtkern;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer
  implements GLSurfaceView.Renderer
{
  private final DrahtkernActivity activity;
  boolean surfaceReady = false;

  public GameRenderer(DrahtkernActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Maps level 5, 4, 3, 2, 1 to texture scale 2, 2, 2, 1, 1 and sys_hostPerformance 3, 2, 1, 1, 0.
   * Any other level keeps r_textureScale and leaves sys_hostPerformance alone. Window size and UI
   * scale are read back from the engine and passed on unchanged.
   */
  public void applyHostPerformance(int hostPerformance)
  {
    int windowWidth = DrahtkernEngine.getIntVariable("window_width");
    int windowHeight = DrahtkernEngine.getIntVariable("window_height");

    float r_uiScale = DrahtkernEngine.getFloatVariable("r_uiScale");
    int r_textureScale = DrahtkernEngine.getIntVariable("r_textureScale");

    if (hostPerformance == 5)
    {
      r_textureScale = 2;
      DrahtkernEngine.setIntVariable("sys_hostPerformance", 3);
    } else if (hostPerformance == 4)
    {
      r_textureScale = 2;
      DrahtkernEngine.setIntVariable("sys_hostPerformance", 2);
    } else if (hostPerformance == 3)
    {
      r_textureScale = 2;
      DrahtkernEngine.setIntVariable("sys_hostPerformance", 1);
    } else if (hostPerformance == 2)
    {
      r_textureScale = 1;
      DrahtkernEngine.setIntVariable("sys_hostPerformance", 1);
    } else if (hostPerformance == 1)
    {
      r_textureScale = 1;
      DrahtkernEngine.setIntVariable("sys_hostPerformance", 0);
    }

    DrahtkernEngine.setWindowSettings(windowWidth, windowHeight, r_uiScale, r_textureScale);
  }

  /**
   * Synchronized so two resizes cannot interleave; surfaceReady is cleared first so no frame is
   * drawn while this call is incomplete.
   */
  public synchronized void handleSurfaceSize(int width, int height)
  {
    surfaceReady = false;

    // Later sizes keep the current UI and texture scale and send the AwakeRender console command.
    if (DrahtkernEngine.isInitialized() == true)
    {
      float r_uiScale = DrahtkernEngine.getFloatVariable("r_uiScale");
      int r_textureScale = DrahtkernEngine.getIntVariable("r_textureScale");

      DrahtkernEngine.setWindowSettings(width, height, r_uiScale, r_textureScale);
      DrahtkernEngine.executeConsoleCommand("AwakeRender");

      surfaceReady = true;
    } else {
      String packageName = activity.getApplicationContext().getPackageName();
      String sourceDir = null;
      try {
        // The package's sourceDir is passed to init; if the package cannot be found the method
        // throws RuntimeException.
        ApplicationInfo info = activity.getApplicationContext().getPackageManager()
          .getApplicationInfo(packageName, 0);
        sourceDir = info.sourceDir;
      } catch (PackageManager.NameNotFoundException exception) {
        exception.printStackTrace();
        throw new RuntimeException("Unable to locate assets, aborting...");
      }

      DrahtkernEngine.init(packageName, sourceDir, activity.getApplicationContext().getFilesDir().getAbsolutePath());

      float r_windowScale = width / 480.0F;
      float r_uiScale;
      // Example: a 720-wide surface in requested portrait orientation gets uiScale 720/320 = 2.25,
      // and 720/480 = 1.5 otherwise.
      if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        r_uiScale = width / 320.0F;
      } else {
        r_uiScale = width / 480.0F;
      }

      // The first setup uses texture scale 1 until applyHostPerformance changes it.
      DrahtkernEngine.setWindowSettings(width, height, r_uiScale, 1);
      DrahtkernEngine.setVariableValue("sys_drawTimeProfile", "0");

      // Store and message listeners are registered before the engine starts, social ones after it.
      activity.initStoreAndMessages();
      DrahtkernEngine.start();

      activity.registerSocialReceivers();
      surfaceReady = true;
    }
  }

  public void onDrawFrame(GL10 gl)
  {
    if (surfaceReady)
      DrahtkernEngine.draw();
  }

  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    DrahtkernApp.log("...render surface changed");
    handleSurfaceSize(width, height);
  }

  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    DrahtkernApp.log("...render surface created");
  }
}
