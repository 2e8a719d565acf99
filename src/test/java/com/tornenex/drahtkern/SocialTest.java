/*
 * Launches the game activity with Twitter and Facebook keys set, posts share and like
 * notifications to the engine on its render thread, then drives the dialogs that appear through
 * Robolectric shadows. Each test checks what followed: the "engine: " lines printed to stdout, the
 * engine variables "tw" and "dh" that hold a notification's hash, tokens stored in the activity's
 * preferences, and the posts received by the local TwitterServer or by Facebook.posts. The
 * captured output is shared, so tests call out.reset() right before the step whose output
 * engineSaid checks.
 */
package com.tornenex.drahtkern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.android.Facebook;
import com.tornenex.twitter.LoginDialog;
import com.tornenex.twitter.StatusDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.twitter.TwitterServer;

/**
 * Sharing on Twitter and Facebook from the engine's notifications, with the pending command.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest
{
  /**
   * Set as sys_appShareMessage in setUp; the tests expect exactly this text as the posted Twitter
   * status and Facebook post.
   */
  private static final String MESSAGE = "I play Drahtkern";
  /**
   * Collects all of System.out; engineSaid searches it, so older lines stay visible until
   * out.reset().
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  /**
   * Kept so tearDown can put the real stream back after each test.
   */
  private final PrintStream stdout = System.out;
  private ActivityController<DrahtkernActivity> controller;
  private TwitterServer server;
  private SharedPreferences prefs;

  @Before
  public void setUp() throws Exception
  {
    server = TwitterServer.start();
    // Autoflush makes each printed line reach out at once, before a waiting check reads it.
    System.setOut(new PrintStream(out, true));
    // Keys set before launch; later steps blank sys_appTwitterID or sys_appFacebookID to force the
    // failure paths.
    DrahtkernEngine.setVariableValue("sys_appTwitterID", "key");
    DrahtkernEngine.setVariableValue("sys_appTwitterSecret", "secret");
    DrahtkernEngine.setVariableValue("sys_appShareMessage", MESSAGE);
    DrahtkernEngine.setVariableValue("sys_appFacebookID", "4711");
    controller = GameLaunch.launch(800, 480);
    // Holds the stored Twitter tokens (auth_key, auth_secret_key, user_name) and Facebook token
    // (access_token, access_expires) that tests seed, clear and read.
    prefs = controller.get().getPreferences(Activity.MODE_PRIVATE);
    // Drops the launch output so engineSaid sees only lines from the test's own steps.
    out.reset();
  }

  @After
  public void tearDown()
  {
    GameLaunch.close(controller);
    System.setOut(stdout);
  }

  /** Runs the task on the render thread, as the engine does, and waits for it. */
  private void onRenderThread(Runnable task)
  {
    // A one-element array because the lambda cannot assign a captured local but must flag
    // completion.
    boolean[] done = new boolean[1];
    controller.get().runOnRenderThread(() -> { task.run(); done[0] = true; });
    GameLaunch.waitUntil(() -> done[0]);
  }

  private void post(String message, String hash)
  {
    // With a null hash the map stays empty; notificationWithoutHashChangesNothing relies on this.
    HashMap<String, String> map = new HashMap<>();
    if (hash != null)
      map.put("hash", hash);
    onRenderThread(() -> DrahtkernEngine.postNotification(message, map));
    // A second, empty round trip gives the render thread one more pass, so work queued there while
    // handling the notification has run before the checks.
    onRenderThread(() -> {});
  }

  private boolean engineSaid(String line)
  {
    // Matches a whole line, prefix to newline, so "resume" does not also match a longer line such
    // as "resumed".
    return out.toString().contains("engine: " + line + "\n");
  }

  private static <T extends Dialog> T shown(Class<T> type)
  {
    // Only the most recent dialog is looked at, and it must be of the type and showing; an older
    // dialog further back never satisfies the wait.
    GameLaunch.waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
    return type.cast(ShadowDialog.getLatestDialog());
  }

  /** The view at the index in the dialog's content. */
  private static View child(Dialog dialog, int index)
  {
    // The content frame's first child is the dialog's root layout; in these tests index 1 is the
    // LoginDialog's WebView and index 2 the StatusDialog's send button.
    return ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
  }

  /** Plays the browser: opens the authorisation page and follows its link, or the given one. */
  private static void browse(LoginDialog dialog, String link) throws Exception
  {
    WebView webView = (WebView) child(dialog, 1);
    // Robolectric's WebView records URLs without loading them, so the page is fetched directly
    // from the last loaded URL.
    String page = new String(new URL(shadowOf(webView).getLastLoadedUrl()).openStream().readAllBytes());
    // The leading greedy .* keeps the last href in the page, and (?s) lets it span newlines;
    // href="cb?a=1&amp;b=2" gives cb?a=1&b=2. A page without an href is returned whole.
    String callback = link != null ? link : page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
    // Handing the link to the dialog's own WebViewClient acts as following it, which is how the
    // dialog learns the callback URL.
    shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
  }

  @Test
  public void twitterShareSignsInPostsAndReplaysOnce() throws Exception
  {
    post("kAppNotificationShareOnTwitter", "h1");
    // The hash is stored before any sign-in happens.
    assertEquals("h1", DrahtkernEngine.getVariableValue("tw"));
    // No token is stored yet, so a LoginDialog opens; following the page's link completes sign-in
    // and a StatusDialog follows.
    browse(shown(LoginDialog.class), null);
    StatusDialog status = shown(StatusDialog.class);
    assertEquals("Drahtkern Player", prefs.getString("user_name", null));
    out.reset();
    // Child 2 of the StatusDialog sends the status.
    child(status, 2).performClick();
    GameLaunch.waitUntil(() -> !status.isShowing());
    assertEquals(MESSAGE, server.statuses.get(server.statuses.size() - 1));
    // Splitting with limit -1 gives 2 pieces only when exactly one resume line was printed since
    // the reset.
    assertTrue(out.toString().split("engine: resume\n", -1).length == 2 && controller.get().getSurfaceView().renderThread.getRenderMode() == 1);
    assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    // Now signed in: authenticating again opens a new StatusDialog directly, with no LoginDialog.
    onRenderThread(() -> DrahtkernApp.getSocialManager().twitterAuthenticate());
    assertNotSame(status, shown(StatusDialog.class));
    // The stored hash is replayed into "tw" on the first game-initialised notification only: the
    // first pass gets "h1", the second "".
    for (String expected : new String[] {"h1", ""}) {
      DrahtkernEngine.setVariableValue("tw", "");
      post("kAppNotificationDidInitializeGame", null);
      assertEquals(expected, DrahtkernEngine.getVariableValue("tw"));
    }
  }

  @Test
  public void twitterStoredTokenRejectedAndSignInEnds() throws Exception
  {
    // A stored token the server rejects.
    prefs.edit().putString("auth_key", "old").putString("auth_secret_key", "old").commit();
    onRenderThread(() -> DrahtkernApp.getSocialManager().twitterAuthenticate());
    LoginDialog login = shown(LoginDialog.class);
    // The rejection prints the failure alert and still falls back to a LoginDialog.
    assertTrue(engineSaid("alert Failed to post status to twitter."));
    GameLaunch.waitUntil(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count() == 1);
    out.reset();
    // Backing out of the login ends the sign-in with a resume.
    login.onBackPressed();
    assertTrue(engineSaid("resume"));
    onRenderThread(() -> DrahtkernApp.getSocialManager().twitterAuthenticate());
    LoginDialog second = shown(LoginDialog.class);
    out.reset();
    // A load error in the login page fails the sign-in with the alert and a resume, and closes the
    // dialog.
    shadowOf((WebView) child(second, 1)).getWebViewClient().onReceivedError((WebView) child(second, 1), -2, "offline", "");
    assertTrue(engineSaid("alert Failed to post status to twitter.") && engineSaid("resume"));
    assertFalse(second.isShowing());
    // a wrong verifier, and a request token refused for an empty consumer key
    prefs.edit().clear().commit();
    onRenderThread(() -> DrahtkernApp.getSocialManager().twitterAuthenticate());
    out.reset();
    browse(shown(LoginDialog.class), "http://oauth-callback.example/twitter?oauth_verifier=wrong");
    GameLaunch.waitUntil(() -> engineSaid("alert Failed to post status to twitter."));
    DrahtkernEngine.setVariableValue("sys_appTwitterID", "");
    out.reset();
    onRenderThread(() -> DrahtkernApp.getSocialManager().twitterAuthenticate());
    GameLaunch.waitUntil(() -> engineSaid("alert Failed to post status to twitter."));
    // None of the failed sign-ins left a token stored.
    assertNull(prefs.getString("auth_key", null));
  }

  @Test
  public void facebookShareSignsInAndPosts()
  {
    // A token that expired 1 ms after the epoch, so sharing must log in first.
    prefs.edit().putString("access_token", "expired").putLong("access_expires", 1L).commit();
    // Facebook.posts is static and shared by all tests, so this post is found by the count taken
    // before it.
    int posts = Facebook.posts.size();
    post("kAppNotificationShareOnFacebook", "f1");
    // Facebook shares store their hash in "tw" as Twitter shares do.
    assertEquals("f1", DrahtkernEngine.getVariableValue("tw"));
    click("Log in");
    assertNotEquals("expired", prefs.getString("access_token", "expired"));
    // The new token's expiry lies in the future.
    assertTrue(prefs.getLong("access_expires", 0L) > System.currentTimeMillis());
    out.reset();
    click("Share");
    GameLaunch.waitUntil(() -> Facebook.posts.size() > posts && engineSaid("resume"));
    assertEquals(MESSAGE, Facebook.posts.get(posts));
    // An empty app id makes authorize answer with an error, which the app reports as a login
    // failure and then resumes.
    DrahtkernEngine.setVariableValue("sys_appFacebookID", "");
    onRenderThread(() -> DrahtkernApp.getSocialManager().facebookAuthenticate());
    click("Log in");
    assertTrue(engineSaid("alert Failed to login to facebook.") && engineSaid("resume"));
  }

  private static void click(String label)
  {
    // Waits for the newest alert to be showing with this positive label, so a click never lands on
    // an earlier dialog.
    GameLaunch.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
      && label.equals(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()));
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Runs what the click posted to the main looper before returning.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void likeKeepsPendingCommandUntilSignedIn()
  {
    // A like notification stores its hash in "dh" and, with no stored token, opens a LoginDialog.
    post("kAppNotificationPresentLikeDeveloperOnFacebookInterface", "d1");
    assertEquals("d1", DrahtkernEngine.getVariableValue("dh"));
    shown(LoginDialog.class).onBackPressed();
    // Cancelling the login leaves the like as a pending command holding its hash.
    assertEquals("dh='d1'", controller.get().pendingMessage);
    prefs.edit().putString("auth_key", "k").putString("auth_secret_key", "s").commit();
    post("kAppNotificationPresentLikeAppOnFacebookInterface", "d2");
    assertEquals("d2", DrahtkernEngine.getVariableValue("dh"));
    // With stored tokens the next like runs at once and clears the pending command.
    assertNull(controller.get().pendingMessage);
  }

  @Test
  public void notificationWithoutHashChangesNothing()
  {
    for (String message : new String[] {"kAppNotificationShareOnTwitter", "kAppNotificationShareOnFacebook",
        "kAppNotificationPresentLikeDeveloperOnFacebookInterface", "kAppNotificationPresentLikeAppOnFacebookInterface"})
      post(message, null);
    assertNull(controller.get().pendingMessage);
    // The concatenation is "" only if both variables are empty.
    assertEquals("", DrahtkernEngine.getVariableValue("tw") + DrahtkernEngine.getVariableValue("dh"));
    assertNull(ShadowDialog.getLatestDialog());
    // No notification paused the engine.
    assertFalse(engineSaid("pause"));
  }
}
