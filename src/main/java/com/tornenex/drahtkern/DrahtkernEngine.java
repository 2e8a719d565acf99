/*
 * Declares the native engine interface loaded from the drahtkernjni library and adds Java helpers
 * on top of it. Typed accessors read and write the engine's string variables, so booleans travel
 * as 1 or 0 and numbers are parsed back on read. Pause and resume also drive the current
 * activity's surface view.
 */
package com.tornenex.drahtkern;

import java.util.HashMap;

public class DrahtkernEngine
{
  public static native void keyboardInput(int key, boolean down);

  public static native void mouseInput(float x, float y, boolean pressed, boolean active);

  public static native boolean isInitialized();

  /**
   * The lifecycle natives are static synchronized, so pause, resume, start, terminate, init and
   * setWindowSettings lock the class and never overlap.
   */
  private static synchronized native void pause();

  private static synchronized native void resume();

  public static synchronized native void start();

  public static synchronized native void terminate();

  public static native void draw();

  public static native void setVariableValue(String name, String value);

  public static native String getVariableValue(String name);

  public static native void setDisplaySize(int width, int height);

  public static native void executeConsoleCommand(String command);

  public static native void consoleWriteLine(String line);

  public static native void toggleConsole();

  public static native void displayGameAlertCenterMessage(String message);

  public static native void postNotification(String message, HashMap values);

  public static native void registerReceiverForMessage(String message, DrahtkernEngineNotificationListener listener);

  public static native void billingTransactionStateChanged(String itemId, boolean success);

  public static synchronized native void setWindowSettings(int width, int height, float uiScale, int textureScale);

  public static synchronized native void init(String packageName, String sourceDir, String appFilesPath);

  public static void setBooleanVariable(String name, boolean value)
  {
    DrahtkernEngine.setVariableValue(name, value ? "1" : "0");
  }

  public static void setIntVariable(String name, int value) {
    DrahtkernEngine.setVariableValue(name, Integer.toString(value));
  }

  /**
   * True only when the value reads above 0 after truncation, so 0.5 is false.
   */
  public static boolean isVariableTrue(String name) {
    return getIntVariable(name) > 0;
  }

  /**
   * Returns 0 for a null, empty or unparsable value, so a missing variable reads as 0; 2.75 reads
   * as 2.75f.
   */
  public static float getFloatVariable(String name)
  {
    float value = 0.0F;
    String str = DrahtkernEngine.getVariableValue(name);

    if ((str == null) || (str.length() == 0)) {
      return value;
    }
    try
    {
      value = (float)Double.valueOf(str).doubleValue();
    }
    catch (Exception e) {
    }
    return value;
  }

  /**
   * Truncates toward zero: 2.9 gives 2 and -1.5 gives -1.
   */
  public static int getIntVariable(String name)
  {
    return (int)DrahtkernEngine.getFloatVariable(name);
  }

  /**
   * Sets render mode 0 and pauses rendering only when an activity with a surface view exists, then
   * always pauses the native engine; resumeEngine mirrors this with mode 1.
   */
  public static void pauseEngine() {
    if ((DrahtkernActivity.getActivity() != null) && (DrahtkernActivity.getActivity().getSurfaceView() != null))
    {
      DrahtkernActivity.getActivity().getSurfaceView().setRenderThreadMode(0);
      DrahtkernActivity.getActivity().getSurfaceView().pauseRendering();
    }
    DrahtkernEngine.pause();
  }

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
      // Runs once when the class is first used; if the library cannot be loaded the process exits
      // with status -1.
      System.loadLibrary("drahtkernjni");
    } catch (UnsatisfiedLinkError linkerror) {
      System.err.println("failed to load drahtkern dynamic library");
      System.exit(-1);
    }
  }
}
