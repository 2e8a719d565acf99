/*
 * Hosts the game: it builds the GL surface view with GameRenderer and the touch/key listener,
 * keeps one current instance in a static field that other classes reach through getActivity, and
 * forwards lifecycle events to DrahtkernEngine and the optional managers. When the renderer first
 * sizes its surface it calls initStoreAndMessages and then registerSocialReceivers, which register
 * engine notification listeners that open dialogs, links and activities or run console commands.
 * The share and like listeners store a console command in pendingMessage and run it at once. They
 * then either start authentication or queue a render-thread task that runs it again and clears it.
 * The score, ad, start/stop, rating and billing managers stay null until createManagers or
 * initStoreAndMessages has run.
 */
package com.tornenex.drahtkern;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.HashMap;

public class DrahtkernActivity extends Activity
{
  /**
   * Current instance, read and written only inside blocks synchronized on the same string literal;
   * because Java interns literals, every such block locks the same object.
   */
  private static DrahtkernActivity activity = null;
  private static void setActivity(DrahtkernActivity inActivity)
  {
    synchronized ("kDrahtkernStaticActivityLock")
    {
      // Replacing a live instance is allowed and only logged.
      if (activity != null) {
        DrahtkernApp.log("DrahtkernActivity.setActivity: warning, changing activity when previously set");
      }

      activity = inActivity;
    }
  }

  /**
   * Returns a snapshot taken under the lock; it may be null before onCreate and after the current
   * instance is destroyed.
   */
  public static DrahtkernActivity getActivity() {
    DrahtkernActivity localActivity;
    synchronized ("kDrahtkernStaticActivityLock")
    {
      localActivity = activity;
    }
    return localActivity;
  }

  protected GameRenderer renderer = null;
  protected DrahtkernSurfaceView surfaceView = null;
  protected TouchAndKeyInputListener inputHandler = null;
  /**
   * Score, ad, start/stop and rating managers come from createManagers and billing from
   * initStoreAndMessages; lifecycle methods null-check them, the billing wrappers do not.
   */
  protected ScoreManager scoreManager = null;
  protected AdManager adManager = null;
  protected StartStopHandler startStopHandler = null;
  protected RatingPrompter ratingPrompter = null;
  protected BillingManager billingManager = null;
  /**
   * Console command waiting to be run again once a social account is authenticated; set by the
   * share and like listeners, cleared by the queued render-thread runnables after they run it.
   */
  protected String pendingMessage = null;
  protected Toast backToast = null;
  /**
   * Time of the last back press that showed the toast; 0 means none yet.
   */
  protected long lastBackPressTime = 0L;
  /**
   * Result of consumeFirstLaunch, true only for the launch that found the stored flag unset or
   * true.
   */
  protected boolean firstLaunch = false;

  /**
   * Render performance from preferences; 2 or below halves the surface buffer size in onCreate.
   */
  protected int performanceLevel = 3;

  /**
   * Store code set by initStoreAndMessages: 3, 2 or 4 for the recognised manifest values, and 0
   * when the value is missing or unrecognised.
   */
  private int storeType = 0;

  /**
   * Hands the runnable to the render thread's queue and ignores null; needs surfaceView, which
   * exists from onCreate until onDestroy.
   */
  public void runOnRenderThread(Runnable runnable)
  {
    if (runnable != null)
      surfaceView.queueEvent(runnable);
  }

  public boolean isFirstLaunch()
  {
    return firstLaunch;
  }

  /**
   * Needs billingManager, which exists only after initStoreAndMessages has finished.
   */
  public void billingItemPurchase(String itemId)
  {
    billingManager.purchase(itemId);
  }

  /**
   * Example: a press at 10000 ms shows the toast and stores 10000; a press at 12000 ms passes
   * 10000 >= 8000 and exits, while one at 15000 ms fails and shows the toast again. The initial 0
   * never passes on a real clock.
   */
  public void onBackPressed()
  {
    // a second press within four seconds closes the app
    if (lastBackPressTime >= System.currentTimeMillis() - 4000L)
    {
      // Hides the pending toast before the activity is closed.
      if (backToast != null) {
        backToast.cancel();
      }
      super.onBackPressed();
    } 
    else
    {
      backToast = Toast.makeText(this, "Press back again to close this app.", Toast.LENGTH_SHORT);
      backToast.show();
      lastBackPressTime = System.currentTimeMillis();
    }
  }

  public void onConfigurationChanged(Configuration newConfiguration)
  {
    super.onConfigurationChanged(newConfiguration);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    int width;
    int height;

    // Set first, because the display size below is read through the static field rather than
    // through this.
    setActivity(this);

    // Reading the flag also clears it in storage, so every later onCreate gets false.
    firstLaunch = DrahtkernPreferenceActivity.consumeFirstLaunch(this);

    renderer = new GameRenderer(this);
    inputHandler = new TouchAndKeyInputListener(this);

    performanceLevel = DrahtkernPreferenceActivity.getRenderPerformance(this);
    Log.i("drahtkern", "hello world. performance=" + performanceLevel);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Window features have to be requested before setContentView, which comes last here.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // The view is built from the application context, not from this activity.
    surfaceView = new DrahtkernSurfaceView(getApplicationContext());
    surfaceView.setPreserveContext(true);
    // setRenderer creates and starts the render thread; queueEvent and the surface callbacks
    // depend on it.
    surfaceView.setRenderer(renderer);
    surfaceView.setOnTouchListener(inputHandler);
    surfaceView.setFocusableInTouchMode(true);
    surfaceView.setOnCreateContextMenuListener(this);

    // The display size in pixels reaches the engine before any surface exists.
    width = activity.getWindowManager().getDefaultDisplay().getWidth();
    height = activity.getWindowManager().getDefaultDisplay().getHeight();

    DrahtkernEngine.setDisplaySize(width, height);

    // low performance levels render at half resolution
    if (performanceLevel <= 2)
    {
      // Example: a 1280x720 display at level 2 gets a 640x360 buffer that the system scales up to
      // the view; integer division drops an odd pixel.
      surfaceView.getHolder().setFixedSize(width / 2, height / 2);
    }
    setContentView(surfaceView);
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Item id 0 is the Preferences entry matched in onOptionsItemSelected.
    menu.add(0, 0, 0, "Preferences");
    return true;
  }

  /**
   * Only the instance still registered as current terminates the engine and clears the static
   * field; an older instance destroyed after a newer one was created only logs.
   */
  public void onDestroy()
  {
    Log.i("drahtkern", "onDestroy invoked");

    synchronized ("kDrahtkernStaticActivityLock")
    {
      if (activity == this)
      {
        DrahtkernEngine.terminate();
        activity = null;
      } else {
        DrahtkernApp.log("...destroying dead activity");
      }

    }

    // Releases billing, then drops the references to managers and views.
    if (billingManager != null) billingManager.release();

    billingManager = null;
    adManager = null;
    scoreManager = null;
    renderer = null;
    inputHandler = null;
    surfaceView = null;
    super.onDestroy();
  }

  /**
   * The framework gets the key first, and the input handler sees it only when the framework did
   * not consume it.
   */
  public boolean onKeyDown(final int keyCode, final KeyEvent event)
  {
    return (super.onKeyDown(keyCode, event)) ? true : inputHandler.handleKeyDown(keyCode, event);
  }

  public boolean onKeyUp(final int keyCode, final KeyEvent event)
  {
    // The menu key is always consumed: outside an active session (sys_appSessionActive reads 0) it
    // opens the options menu, otherwise MenuKeyTask runs on the render thread.
    if (keyCode == KeyEvent.KEYCODE_MENU)
    {
      if (DrahtkernEngine.getIntVariable("sys_appSessionActive") == 0)
      {
        openOptionsMenu();
      } else {
        surfaceView.queueEvent(new MenuKeyTask(this));
      }
      return true;
    }
    return (super.onKeyUp(keyCode, event)) ? true : inputHandler.handleKeyUp(keyCode, event);
  }

  public void onLowMemory()
  {
    super.onLowMemory();
  }

  public boolean onOptionsItemSelected(MenuItem menuitem)
  {
    boolean handled = false;
    switch (menuitem.getItemId())
    {
    case 0:
      Intent i = new Intent(this, DrahtkernPreferenceActivity.class);
      startActivity(i);
      handled = true;
      break;

    default:
      handled = super.onOptionsItemSelected(menuitem);
    }

    return handled;
  }

  /**
   * Engine pause runs after the framework pause; ads pause only if createManagers has created the
   * ad manager.
   */
  public void onPause()
  {
    super.onPause();
    DrahtkernEngine.pauseEngine();

    if (adManager != null) {
      adManager.pauseAdRefresh();
    }

  }

  protected void onRestart()
  {
    DrahtkernApp.log("onRestart");

    super.onRestart();
  }

  /**
   * Mirrors onPause: framework resume first, then engine and render thread, then ad refresh if
   * present.
   */
  protected void onResume()
  {
    super.onResume();

    DrahtkernEngine.resumeEngine();
    if (adManager != null) {
      adManager.resumeAdRefresh();
    }
  }

  /**
   * startStopHandler exists only after createManagers, so start and stop are not forwarded before
   * that.
   */
  protected void onStart()
  {
    if (startStopHandler != null) {
      startStopHandler.onActivityStart();
    }
    super.onStart();
  }

  protected void onStop()
  {
    if (startStopHandler != null) {
      startStopHandler.onActivityStop();
    }
    super.onStop();
  }

  /**
   * Builds the managers on the calling thread, then posts ManagersReadyTask to the UI thread;
   * ScoreManager's constructor already reads engine variables and registers engine receivers.
   */
  public void createManagers()
  {
    scoreManager = new ScoreManager(this);
    adManager = new AdManager(this);
    startStopHandler = new StartStopHandler(this);
    ratingPrompter = new RatingPrompter(this);

    runOnUiThread(new ManagersReadyTask(this));
  }

  public void restoreBillingTransactions()
  {
    billingManager.restoreTransactions();
  }

  /**
   * Called by GameRenderer on its first surface size, after DrahtkernEngine.init and before start.
   * Maps the manifest meta-data appStoreTargetType (case-insensitive) to a store code, stores it
   * here and in sys_appStoreType, registers the engine listeners and creates the BillingManager
   * last.
   */
  public void initStoreAndMessages()
  {
    int targetType;

    try
    {
      // A missing or unknown value, a missing meta-data bundle or an unknown package throws inside
      // this try. The catch posts StoreTypeErrorTask to the UI thread, storeType stays 0, and
      // listener registration below still runs.
      final Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
      String str_type = metaData.getString("appStoreTargetType");
      if (str_type == null)
        throw new Exception("Missing 'appStoreTargetType' in manifest key");
      if (str_type.equalsIgnoreCase("google"))
        targetType = 3;
      else if (str_type.equalsIgnoreCase("amazon"))
        targetType = 2;
      else if (str_type.equalsIgnoreCase("nabi"))
        targetType = 4;
      else {
        throw new Exception("Invalid 'appStoreTargetType' in manifest key");
      }

      storeType = targetType;
      DrahtkernEngine.setIntVariable("sys_appStoreType", targetType);
    }
    catch (Exception e)
    {
      activity.runOnUiThread(new StoreTypeErrorTask(this, e));
    }

    DrahtkernEngine.registerReceiverForMessage(
      "kAppNotificationDidDetermineHostPerformance", 
      new DrahtkernEngineNotificationListener()
    {
      public void onReceiveEngineNotification(String inMessage, HashMap hashMap)
      {
        // Expects an Integer under hostPerformance; the renderer turns it into a texture scale and
        // sys_hostPerformance.
        int hostPerformance = ((Integer)hashMap.get("hostPerformance")).intValue();
        renderer.applyHostPerformance(hostPerformance);
      }
    });
    DrahtkernEngine.registerReceiverForMessage(
      "kAppNotificationPresentCrossPromotionUserInterface", 
      new DrahtkernEngineNotificationListener()
    {
      public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
        PromotionView promotionView = new PromotionView(activity);
        promotionView.showMoreApp(null);
      }

    });
    DrahtkernEngine.registerReceiverForMessage(
      "kAppNotificationPresentBuyFullVersionUserInterface", 
      new DrahtkernEngineNotificationListener()
    {
      public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
        // With a store available, opens the full-version link only if the engine has one;
        // otherwise opens the support link.
        AppStoreManager appStore = DrahtkernApp.getStoreManager();
        if (appStore.isAvailable())
        {
          String link = DrahtkernEngine.getVariableValue("sys_appStorePurchaseFullVersionLink");
          if (link != null)
            appStore.openPurchaseLink(link);
        }
        else {
          String link = DrahtkernEngine.getVariableValue("sys_appStorePurchaseSupportLink");
          appStore.openSupportLink(link);
        }
      }
    });
    DrahtkernEngine.registerReceiverForMessage(
      "kAppNotificationPresentLikeDeveloperOnFacebookInterface", 
      new DrahtkernEngineNotificationListener()
    {
      public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
        // Only a notification carrying a hash acts. The command goes into pendingMessage and runs
        // once now; with no account authenticated, twitterAuthenticate runs on the render thread
        // and the command stays pending, otherwise a render-thread task runs it again and clears
        // it.
        String hash = (String)hashMap.get("hash");
        if (hash != null) {
          DrahtkernEngine.postNotification("kAppNotificationShowPendingUserInterface", null);
          // Example: hash abc gives the command dh='abc'.
          pendingMessage = "dh='" + hash + "'";
          DrahtkernEngine.executeConsoleCommand(pendingMessage);

          SocialManager sm = DrahtkernApp.getSocialManager();
          boolean isTwitterAuthenticated = sm.isTwitterAuthenticated();
          boolean isFacebookAuthenticated = sm.isFacebookAuthenticated();
          if ((!isTwitterAuthenticated) && (!isFacebookAuthenticated))
          {
            runOnRenderThread(new Runnable()
            {
              public void run()
              {
                sm.twitterAuthenticate();
              }

            });
          }
          else {
            runOnRenderThread(new Runnable()
            {
              public void run() {
                if (pendingMessage != null)
                {
                  DrahtkernEngine.executeConsoleCommand(pendingMessage);

                  pendingMessage = null;
                }
              }

            });
          }
        }
      }

    });
    DrahtkernEngine.registerReceiverForMessage(
      "kAppNotificationPresentLikeAppOnFacebookInterface", 
      new DrahtkernEngineNotificationListener()
    {
      public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
        // Same flow as the developer listener above, with the same dh= command and
        // twitterAuthenticate.
        String hash = (String)hashMap.get("hash");
        if (hash != null) {
          DrahtkernEngine.postNotification("kAppNotificationShowPendingUserInterface", null);
          pendingMessage = "dh='" + hash + "'";
          DrahtkernEngine.executeConsoleCommand(pendingMessage);

          SocialManager sm = DrahtkernApp.getSocialManager();
          boolean isTwitterAuthenticated = sm.isTwitterAuthenticated();
          boolean isFacebookAuthenticated = sm.isFacebookAuthenticated();
          if ((!isTwitterAuthenticated) && (!isFacebookAuthenticated))
          {
            runOnRenderThread(new Runnable() {
              public void run() {
                sm.twitterAuthenticate();
              }

            });
          }
          else {
            runOnRenderThread(new Runnable() {
              public void run() {
                if (pendingMessage != null) {
                  DrahtkernEngine.executeConsoleCommand(pendingMessage);

                  pendingMessage = null;
                }
              }

            });
          }
        }
      }

    });
    DrahtkernEngine.registerReceiverForMessage(
      "kAppNotificationOpenExternalUrl", 
      new DrahtkernEngineNotificationListener()
    {
      public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
        // A notification without a link is ignored.
        String link = (String)hashMap.get("link");
        if (link != null) {
          AppStoreManager appStore = DrahtkernApp.getStoreManager();
          appStore.openExternalLink(link);
        }
      }
    });
    DrahtkernEngine.registerReceiverForMessage(
      "kAppNotificationPresentSettingsUserInterface", 
      new DrahtkernEngineNotificationListener()
    {
      public void onReceiveEngineNotification(String inMessage, HashMap hashMap)
      {
        // The preference screen's onStop may ask this activity for a restart if the render
        // performance changed.
        Intent i = new Intent(activity, DrahtkernPreferenceActivity.class);
        activity.startActivity(i);
      }

    });
    // Created last, so the billing wrappers need this method to have completed.
    billingManager = new BillingManager(this);
  }

  /**
   * Called by GameRenderer after DrahtkernEngine.start; marks both social services available and
   * registers the two share listeners plus a game-initialized listener that flushes
   * pendingMessage.
   */
  public void registerSocialReceivers()
  {
    DrahtkernEngine.setBooleanVariable("sys_appTwitterAvailable", true);
    DrahtkernEngine.setBooleanVariable("sys_appFacebookAvailable", true);

    DrahtkernEngine.registerReceiverForMessage(
      "kAppNotificationShareOnFacebook", 
      new DrahtkernEngineNotificationListener()
    {
      public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
        // Stores and runs tw='hash'; with no account authenticated it starts facebookAuthenticate
        // on the render thread and keeps the command pending, otherwise a render-thread task runs
        // it again and clears it.
        String hash = (String)hashMap.get("hash");
        if (hash != null) {
          DrahtkernEngine.postNotification("kAppNotificationShowPendingUserInterface", null);
          pendingMessage = "tw='" + hash + "'";
          DrahtkernEngine.executeConsoleCommand(pendingMessage);

          SocialManager sm = DrahtkernApp.getSocialManager();
          boolean isTwitterAuthenticated = sm.isTwitterAuthenticated();
          boolean isFacebookAuthenticated = sm.isFacebookAuthenticated();
          if ((!isTwitterAuthenticated) && (!isFacebookAuthenticated))
          {
            runOnRenderThread(new Runnable() {
              public void run() {
                sm.facebookAuthenticate();
              }

            });
          }
          else {
            runOnRenderThread(new Runnable() {
              public void run() {
                if (pendingMessage != null) {
                  DrahtkernEngine.executeConsoleCommand(pendingMessage);

                  pendingMessage = null;
                }
              }

            });
          }
        }
      }

    });
    DrahtkernEngine.registerReceiverForMessage(
      "kAppNotificationShareOnTwitter", 
      new DrahtkernEngineNotificationListener()
    {
      public void onReceiveEngineNotification(String inMessage, HashMap hashMap)
      {
        // Same flow as the Facebook share above, except that it starts twitterAuthenticate.
        String hash = (String)hashMap.get("hash");
        if (hash != null) {
          DrahtkernEngine.postNotification("kAppNotificationShowPendingUserInterface", null);
          pendingMessage = "tw='" + hash + "'";
          DrahtkernEngine.executeConsoleCommand(pendingMessage);

          SocialManager sm = DrahtkernApp.getSocialManager();
          boolean isTwitterAuthenticated = sm.isTwitterAuthenticated();
          boolean isFacebookAuthenticated = sm.isFacebookAuthenticated();
          if ((!isTwitterAuthenticated) && (!isFacebookAuthenticated))
          {
            runOnRenderThread(new Runnable() {
              public void run() {
                sm.twitterAuthenticate();
              }

            });
          }
          else {
            runOnRenderThread(new Runnable() {
              public void run() {
                if (pendingMessage != null) {
                  DrahtkernEngine.executeConsoleCommand(pendingMessage);

                  pendingMessage = null;
                }
              }

            });
          }
        }
      }

    });
    DrahtkernEngine.registerReceiverForMessage(
      "kAppNotificationDidInitializeGame", 
      new DrahtkernEngineNotificationListener()
    {
      // After the game initializes, a command still pending is run and cleared on the render
      // thread, but only if an account is authenticated by then.
      public void onReceiveEngineNotification(String inMessage, HashMap hashMap) {
        SocialManager sm = DrahtkernApp.getSocialManager();
        boolean isTwitterAuthenticated = sm.isTwitterAuthenticated();
        boolean isFacebookAuthenticated = sm.isFacebookAuthenticated();

        if ((isTwitterAuthenticated) || (isFacebookAuthenticated)) {
          runOnRenderThread(new Runnable() {
            public void run() {
              if (pendingMessage != null) {
                DrahtkernEngine.executeConsoleCommand(pendingMessage);

                pendingMessage = null;
              }
            }

          });
        }
      }
    });
  }

  /**
   * Gives RestartClickListener the intent this activity was started with.
   */
  public void showRestartDialog() {
    Intent intent = getIntent();
    AlertDialog alertDialog = new AlertDialog.Builder(this).create();

    alertDialog.setTitle(getString(StringResources.restartTitle));
    alertDialog.setMessage(getString(StringResources.restartMessage));
    alertDialog.setIcon(IconResources.appIcon);

    alertDialog.setButton("Ok, Restart Now", new RestartClickListener(this, intent));
    alertDialog.show();
  }

  /**
   * Like the other billing wrappers below, this needs initStoreAndMessages to have created
   * billingManager.
   */
  public int getBillingItemPurchasedCount(String itemID) {
    return billingManager.getPurchasedCount(itemID);
  }

  public int getStoreType() {
    return storeType;
  }

  public boolean isBillingSupported() {
    return billingManager.isBillingSupported();
  }

  public boolean isTransactionManagerAvailable() {
    return billingManager.isTransactionManagerAvailable();
  }

  public DrahtkernSurfaceView getSurfaceView()
  {
    return surfaceView;
  }
}
