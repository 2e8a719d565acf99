package com.tornenex.drahtkern;

import java.util.HashMap;

/**
 * Static bridge to the native engine. The library loads in the static block, and the process exits
 * if it cannot load.
 */
public class DrahtkernEngine
{
  public static native void keyboardInput(int paramInt, boolean paramBoolean);

  public static native void mouseInput(float paramFloat1, float paramFloat2, boolean paramBoolean1, boolean paramBoolean2);

  public static native boolean isInitialized();

  private static synchronized native void pause();

  private static synchronized native void resume();

  public static synchronized native void start();

  public static synchronized native void terminate();

  public static native void draw();

  public static native void setVariableValue(String paramString1, String paramString2);

  public static native String getVariableValue(String paramString);

  public static native void setDisplaySize(int paramInt1, int paramInt2);

  public static native void executeConsoleCommand(String paramString);

  public static native void consoleWriteLine(String paramString);

  public static native void toggleConsole();

  public static native void displayGameAlertCenterMessage(String paramString);

  public static native void postNotification(String paramString, HashMap paramHashMap);

  public static native void registerReceiverForMessage(String paramString, DrahtkernEngineNotificationListener paramDrahtkernEngineNotificationListener);

  public static native void billingTransactionStateChanged(String paramString, boolean paramBoolean);

  public static synchronized native void setWindowSettings(int paramInt1, int paramInt2, float paramFloat, int paramInt3);

  public static synchronized native void init(String paramString1, String paramString2, String appFilesPath);

  /**
   * Engine variables are strings, so booleans are stored as "1" and "0".
   */
  public static void setBooleanVariable(String paramString, boolean paramBoolean)
  {
    DrahtkernEngine.setVariableValue(paramString, paramBoolean ? "1" : "0");
  }

  public static void setIntVariable(String paramString, int paramInt) {
    DrahtkernEngine.setVariableValue(paramString, Integer.toString(paramInt));
  }

  /**
   * True only when the integer part is positive: "0.5" is false and "2" is true.
   */
  public static boolean isVariableTrue(String paramString) {
    return getIntVariable(paramString) > 0;
  }

  /**
   * Missing, empty or unparsable values read as 0.
   */
  public static float getFloatVariable(String paramString)
  {
    float value = 0.0F;
    String str = DrahtkernEngine.getVariableValue(paramString);

    if ((str == null) || (str.length() == 0)) {
      return value;
    }
    try
    {
      value = (float)Double.valueOf(str).doubleValue();
    }
    catch (Exception localException) {
    }
    return value;
  }

  /**
   * Truncates toward zero, so "2.9" gives 2 and "-1.5" gives -1.
   */
  public static int getIntVariable(String paramString)
  {
    return (int)DrahtkernEngine.getFloatVariable(paramString);
  }

  /**
   * Switches the render thread to mode 0 and pauses it before the native pause. This is skipped
   * when no activity or surface exists.
   */
  public static void pauseEngine() {
    if ((DrahtkernActivity.getActivity() != null) && (DrahtkernActivity.getActivity().getSurfaceView() != null))
    {
      DrahtkernActivity.getActivity().getSurfaceView().setRenderThreadMode(0);
      DrahtkernActivity.getActivity().getSurfaceView().pauseRendering();
    }
    DrahtkernEngine.pause();
  }

  /**
   * Mirror of pauseEngine: switches to mode 1, resumes rendering, then resumes the native engine.
   */
  public static void resumeEngine() {
    if ((DrahtkernActivity.getActivity() != null) && (DrahtkernActivity.getActivity().getSurfaceView() != null))
    {
      DrahtkernActivity.getActivity().getSurfaceView().setRenderThreadMode(1);
      DrahtkernActivity.getActivity().getSurfaceView().resumeRendering();
    }
    DrahtkernEngine.resume();
  }

  static
  {
    try
    {
      System.loadLibrary("drahtkernjni");
    } catch (UnsatisfiedLinkError linkerror) {
      System.err.println("failed to load drahtkern dynamic library");
      // Exits with status -1, since no engine call can work without the library.
      System.exit(-1);
    }
  }
}
