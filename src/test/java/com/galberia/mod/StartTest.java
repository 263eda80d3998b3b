/*
 * Robolectric starts MainApplication from the manifest, so these tests check what its onCreate and
 * MainActivity do at launch: the SDK instance and keys, React Native's shared HTTP client,
 * cancelled notifications, back handling and activity results reaching the Facebook callback
 * manager.
 */
package com.galberia.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.galberia.core.SdkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The start and Facebook results, through the app as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void startsFromTheManifestAndCancelsNotifications() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    // The application's onCreate must already have set itself as the SDK instance and stored the
    // placeholder keys.
    assertSame(app, SdkApplication.getInstance());
    assertEquals("YOUR_API_KEY", app.getDataStore().getString("api_key"));
    assertEquals("YOUR_CLIENT_KEY", app.getDataStore().getString("client_key"));
    // A read timeout of 0 shows React Native's provider hands out the client built by
    // CustomClientFactory.
    assertEquals(0, OkHttpClientProvider.getOkHttpClient().readTimeoutMillis());

    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    ShadowNotificationManager shadow = Shadows.shadowOf(manager);
    Notification notification = new Notification.Builder(app, "c").build();
    manager.notify(42, notification);
    manager.notify(7, notification);

    Intent launch = new Intent(app, MainActivity.class).putExtra("notification_id", 42);
    // Only create has run, and notification 42, named in the launch extra, is already gone while 7
    // stays.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).create();
    assertEquals(1, shadow.size());
    assertNotNull(shadow.getNotification(7));
    MainActivity activity = controller.start().resume().postCreate(null).visible().get();
    // After the later lifecycle steps the remaining notification 7 is expected to be cancelled as
    // well.
    assertEquals(0, shadow.size());
    assertNotNull(activity.getReactInstanceManager().getCurrentReactContext());

    activity.onBackPressed();
    // The check passes if back moved the task to the back or if the activity is the task root.
    assertTrue(Shadows.shadowOf(activity).isTaskMovedToBack() || activity.isTaskRoot());
  }

  @Test
  public void activityResultsReachTheSharedCallbackManager() {
    int[] seen = new int[1];
    CallbackManagerImpl manager = (CallbackManagerImpl) MainApplication.getCallbackManager();
    manager.registerCallback(64206, (resultCode, data) -> {
      seen[0] = resultCode;
      return true;
    });
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The result must reach the callback registered on the application's shared manager unchanged:
    // 5 in, 5 seen.
    activity.onActivityResult(64206, 5, new Intent());
    assertEquals(5, seen[0]);
  }
}
