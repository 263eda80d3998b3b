/*
 * Robolectric tests that launch MainActivity or build the push services, then call native code the
 * way Android and JavaScript would and check dialogs, notifications, HTTP requests and JavaScript
 * events. What reached JavaScript is read back from messages logged under "ReactNativeJS".
 * Asynchronous work is settled by idling the main looper, by polling a promise, or by
 * MockWebServer's blocking takeRequest.
 */
package com.galberia.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.bralevo.mobile.commons.DateDeserializer;
import com.bralevo.mobile.firebase.PushNotificationService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.galberia.mod.react.GalberiaNativeBridge;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The jobs past the start, each through the app as Android and JavaScript reach it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

  /**
   * setup runs create, start and resume; idling the main looper then runs tasks posted meanwhile,
   * such as the posted device check, so their dialogs and events exist before the test asserts.
   */
  private static MainActivity launch() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /**
   * Joins every message logged under "ReactNativeJS" so far, one per line, so counts taken from it
   * are cumulative.
   */
  private static String js() {
    StringBuilder out = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
      out.append(item.msg).append('\n');
    }
    return out.toString();
  }

  /**
   * Records the resolved value or the reject message so callers can poll or assert; a rejected
   * Throwable keeps only its message.
   */
  static class Result implements Promise {
    Object value;
    String error;

    @Override public void resolve(Object v) { value = v; }
    @Override public void reject(String message) { error = message; }
    @Override public void reject(Throwable t) { error = t.getMessage(); }
  }

  @Test
  public void deviceVerificationOutcomes() {
    // ADB on, network up and no test-keys tag: only the third check fails, giving the "Device
    // Verification Failed" dialog.
    Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
    MainActivity activity = launch();
    AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Device Verification Failed", Shadows.shadowOf(failed).getTitle().toString());

    ShadowAlertDialog.reset();
    // ADB is still on, but root is checked first, so only the root outcome is reported, seen here
    // as the analytics log entry and no dialog.
    ShadowBuild.setTags("test-keys");
    launch();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("isDeviceRooted"));

    ShadowBuild.setTags("release-keys");
    // With no active network the first check fails before root or ADB is looked at, so the dialog
    // must be "No Internet" although ADB is still on.
    Shadows.shadowOf((android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    MainActivity offline = launch();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("No Internet", Shadows.shadowOf(dialog).getTitle().toString());
    // Idling after the click lets the button's handler run; it is expected to finish the offline
    // activity.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(offline.isFinishing());
  }

  @Test
  public void changedDeviceIdReachesJavaScriptOnce() {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
    MainActivity activity = launch();
    // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences: "a
    // onDeviceIdUpdated" splits into ["a ", ""], giving 1.
    int events = js().split("onDeviceIdUpdated", -1).length - 1;
    assertEquals(1, events);
    // A second resume reads the same "a1", which now equals the stored id, so the count must stay
    // at 1.
    activity.onResume();
    assertEquals(1, js().split("onDeviceIdUpdated", -1).length - 1);
    GalberiaNativeBridge.emitDeviceIdUpdateEvent(null);
  }

  /**
   * Builds a RemoteMessage from a Bundle holding the sender under "from" and the varargs read as
   * key, value pairs; an odd count throws on the last key.
   */
  private static RemoteMessage message(String from, String... pairs) {
    Bundle bundle = new Bundle();
    bundle.putString("from", from);
    for (int i = 0; i < pairs.length; i += 2) {
      bundle.putString(pairs[i], pairs[i + 1]);
    }
    return new RemoteMessage(bundle);
  }

  @Test
  public void pushMessagesGoToJavaScriptOrAreStored() {
    // No activity has launched yet, so no React context runs and both messages are expected to be
    // stored in MainApplication's list rather than sent.
    CustomGalberiaFirebaseMessagingService service =
        Robolectric.buildService(CustomGalberiaFirebaseMessagingService.class).create().get();
    service.onMessageReceived(message("x", "payload", "two"));
    service.onMessageReceived(message("x", "payload", "one", "u", "user"));
    assertEquals(2, MainApplication.getPnData().size());
    NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    android.app.Notification posted = Shadows.shadowOf(manager).getAllNotifications().get(0);
    assertEquals("Galberia", Shadows.shadowOf(posted).getContentTitle().toString());
    assertEquals("one", Shadows.shadowOf(posted).getContentText().toString());
    assertEquals("user", posted.extras.getCharSequence(android.app.Notification.EXTRA_SUB_TEXT).toString());

    // Once the activity has a React context, getPnData hands the stored messages back as JSON
    // text.
    MainActivity activity = launch();
    Result pn = new Result();
    activity.getReactInstanceManager().getCurrentReactContext()
        .getNativeModule(GalberiaNativeBridge.class).getPnData(pn);
    assertTrue(pn.value.toString().contains("\"payload\":\"one\""));

    // With a React context running, a message becomes an "onPNReceived" event instead, its
    // "subtitle" key passed on as subTitle.
    service.onMessageReceived(message("x", "payload", "three", "subtitle", "sub", "title", "T"));
    assertTrue(js().contains("onPNReceived {payload=three, title=T, subTitle=sub}"));
  }

  @Test
  public void newTokenIsStoredAndSent() throws Exception {
    try (MockWebServer server = new MockWebServer()) {
      server.enqueue(new MockResponse());
      MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
      // A stored address overrides the one in resources, pointing the sender at the local server.
      app.getDataStore().putString("push_token_url", server.url("/token").toString());
      Robolectric.buildService(CustomGalberiaFirebaseMessagingService.class).create().get().onNewToken("tok");
      assertEquals("tok", app.getDataStore().getString("gcm_token"));
      // The POST runs on OkHttp's threads, so the test waits up to 5 seconds; a timeout gives null
      // and the next line fails.
      RecordedRequest request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
      assertTrue(request.getBody().readUtf8().contains("\"token\":\"tok\""));
      assertEquals("YOUR_API_KEY", request.getHeader("X-Api-Key"));
    }
  }

  @Test
  public void topicMessagesGetTheirIds() {
    PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
    // A sender of "/topics/topic3" is expected to post under id 1533, any other sender under 1530.
    service.onMessageReceived(message("/topics/topic3", "payload", "hello"));
    service.onMessageReceived(message("someone", "payload", "other"));
    NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals("hello", Shadows.shadowOf(Shadows.shadowOf(manager).getNotification(1533)).getContentText().toString());
    android.app.Notification other = Shadows.shadowOf(manager).getNotification(1530);
    assertEquals("other", Shadows.shadowOf(other).getContentText().toString());
    assertTrue(Shadows.shadowOf(other.contentIntent).getSavedIntent().getStringExtra("notificationPayload").contains("other"));
  }

  @Test
  public void apiGuardHeadersAndResponses() {
    ReactContext context = launch().getReactInstanceManager().getCurrentReactContext();
    APIGuardModule guard = context.getNativeModule(APIGuardModule.class);
    List<Object> got = new ArrayList<>();
    try {
      // Before initialize APIGuard has no secret, so the callback gets an error text instead of
      // headers.
      guard.getRequestHeaders("https://api.test/a", args -> got.add(args[0]));
      // A config name with no raw resource; the callback answer is only checked to be a String.
      guard.initialize("missing", "app");
      guard.getRequestHeaders("https://api.test/a", args -> got.add(args[0]));
      // With the "config" resource the header is HmacSHA256 in hex: 32 bytes at 2 digits each,
      // hence 64 characters.
      guard.initialize("config", "app");
      guard.getRequestHeaders("https://api.test/a", args -> got.add(args[0]));
      // Echoing the token header back sets APIGuard's state, which is part of the signed text, so
      // the next token for the same URL must differ.
      WritableNativeMap response = new WritableNativeMap();
      response.putString("set-cookie", "s=1");
      response.putString("X-APIGuard-Token", "state2");
      Result parsed = new Result();
      guard.parseResponseHeaders(response, parsed);
      assertEquals("Success", parsed.value);
      guard.getRequestHeaders("https://api.test/a", args -> got.add(args[0]));
    } catch (Throwable t) {
      throw new AssertionError(t);
    }
    assertTrue(got.get(0).toString().startsWith("APIGuard getRequestHeaders error"));
    assertTrue(got.get(1) instanceof String);
    String first = ((WritableNativeMap) got.get(2)).getString("X-APIGuard-Token");
    assertEquals(64, first.length());
    assertTrue(!first.equals(((WritableNativeMap) got.get(3)).getString("X-APIGuard-Token")));
    assertTrue(js().contains("APIGuardLogEvent APIGuard initialized for app"));
  }

  private static WritableNativeMap card() {
    WritableNativeMap card = new WritableNativeMap();
    card.putString("cardNumber", "4111 1111 1111 1111");
    card.putString("cardExpMonth", "12");
    card.putString("cardExpYear", "30");
    card.putString("cardCVV", "123");
    WritableNativeMap options = new WritableNativeMap();
    options.putMap("cardData", card);
    options.putString("BASE_URL", "http://localhost/");
    return options;
  }

  private static Result tokenize(GalberiaNativeBridge bridge) {
    Result result = new Result();
    bridge.tokenizeCard(card(), result);
    // Tokenizing settles off the calling thread, so this polls up to 100 times with 50 ms sleeps,
    // about 5 seconds; neither field set means it never settled.
    for (int i = 0; i < 100 && result.value == null && result.error == null; i++) {
      ShadowLooper.idleMainLooper();
      try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
    return result;
  }

  @Test
  public void cardTokenization() throws Exception {
    GalberiaNativeBridge bridge = launch().getReactInstanceManager().getCurrentReactContext()
        .getNativeModule(GalberiaNativeBridge.class);
    // Before setCardData stores a credential, the promise is expected to reject with "Network
    // Error".
    assertEquals("Network Error", tokenize(bridge).error);
    try (MockWebServer server = new MockWebServer()) {
      // Three queued answers, one per later tokenize: a token, a body without token_value, and a
      // 500; the last two must both give the generic error text.
      server.enqueue(new MockResponse().setBody("{\"token_value\":\"tok_1\"}"));
      server.enqueue(new MockResponse().setBody("{}"));
      server.enqueue(new MockResponse().setResponseCode(500));
      String credential = "{\"api_end_point\":\"" + server.url("/tokens") + "\",\"api_key\":\"a>?\"}";
      // The credential is a JSON string nested in JSON; JsonPrimitive quotes and escapes it.
      bridge.setCardData("{\"payment_credential\":" + new com.google.gson.JsonPrimitive(credential) + "}");
      assertEquals("tok_1", tokenize(bridge).value);
      RecordedRequest request = server.takeRequest();
      // Basic auth of the api key as given: "a>?" is bytes 0x61 0x3E 0x3F, which Base64 writes as
      // "YT4/", a form with "/" that URL-safe Base64 would change.
      assertEquals("Basic YT4/", request.getHeader("Authorization"));
      assertEquals("{\"card\":{\"number\":\"4111111111111111\",\"exp_month\":\"12\",\"exp_year\":\"30\",\"cvc\":\"123\"},"
          + "\"object\":\"token\",\"token_type\":\"supt\"}", request.getBody().readUtf8());
      String generic = RuntimeEnvironment.getApplication().getString(R.string.generic_error);
      assertEquals(generic, tokenize(bridge).error);
      assertEquals(generic, tokenize(bridge).error);
    }
  }

  @Test
  public void datesReadAsUtc() {
    com.google.gson.Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
    // 1577880000000 ms is 2020-01-01T12:00 UTC: 18262 days of 86400000 ms plus 43200000 ms for 12
    // hours, so the T, space and Z forms must all read as UTC.
    long expected = 1577880000000L;
    assertEquals(expected, gson.fromJson("\"2020-01-01T12:00:00\"", Date.class).getTime());
    assertEquals(expected, gson.fromJson("\"2020-01-01 12:00:00\"", Date.class).getTime());
    assertEquals(expected, gson.fromJson("\"2020-01-01T12:00:00Z\"", Date.class).getTime());
    assertNull(gson.fromJson("\"01/01/2020\"", Date.class));
  }
}
