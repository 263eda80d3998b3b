/*
 * Handles incoming Firebase push messages and token refreshes. onMessageReceived copies selected
 * data keys into a React map and emits it to JavaScript as "onPNReceived". If React can't be
 * reached, the map is added to a JSON array stored under "pn_data", which
 * MainApplication.getPnData reads back later. showNotification builds a system notification that
 * opens MainActivity with "notification_id" and "from_pn" extras. onNewToken stores the new token
 * and sends it on.
 */
package com.galberia.mod;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galberia.common.BaseMessagingService;
import com.galberia.common.LocalDataStore;
import com.galberia.common.PushTokenSender;
import com.galberia.core.SdkApplication;

public class CustomGalberiaFirebaseMessagingService extends BaseMessagingService {
  private RemoteMessage lastMessage;

  /**
   * Reads the stored array, adds one object, and writes the whole array back as text. Each value
   * is read with getString, which holds here because onMessageReceived puts only strings into the
   * map.
   */
  private void storePnData(WritableMap data){
    JsonArray pnData = MainApplication.getPnData();
    ReadableMapKeySetIterator iter = data.keySetIterator();
    JsonObject jsonObject = new JsonObject();
    while (iter.hasNextKey()) {
      String key = iter.nextKey();
      jsonObject.addProperty(key, data.getString(key));
    }
    pnData.add(jsonObject);
    SdkApplication.getInstance().getDataStore().putString("pn_data", pnData.toString());
    Log.d("storePNDATA", "storePNData: "+ jsonObject.toString());
  }


  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    lastMessage = remoteMessage;
    // The base service handles the message first, before it is forwarded to JavaScript.
    super.onMessageReceived(remoteMessage);
    // Only these eight data keys are forwarded. Keys that are missing are left out of the map
    // rather than set to null.
    String payload = remoteMessage.getData().get("payload");
    String userId = remoteMessage.getData().get("u");
    String actualTitle = remoteMessage.getData().get("title");
    String subTitle = remoteMessage.getData().get("subtitle");
    String identifier = remoteMessage.getData().get("i");
    String type = remoteMessage.getData().get("t");
    String from = remoteMessage.getData().get("f");
    String redirect = remoteMessage.getData().get("rd");
    WritableMap data = Arguments.createMap();
    if (payload != null) {
      data.putString("payload", payload);
    }
    if (userId != null) {
      data.putString("u", userId);
    }
    if (actualTitle != null) {
      data.putString("title", actualTitle);
    }
    // The incoming key "subtitle" is forwarded under "subTitle".
    if (subTitle != null) {
      data.putString("subTitle", subTitle);
    }

    if (identifier != null) {
      data.putString("i", identifier);
    }
    if (type != null) {
      data.putString("t", type);
    }
    if (from != null) {
      data.putString("f", from);
    }

    if (redirect != null) {
      data.putString("rd", redirect);
    }
    // getCurrentReactContext is null when React hasn't started, for example when the push wakes
    // the app. The resulting exception sends the data to storePnData so it can be picked up later.
    try {
    MainApplication application = (MainApplication) this.getApplication();
    ReactNativeHost reactNativeHost = application.getReactNativeHost();
    ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();
      reactInstanceManager
        .getCurrentReactContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("onPNReceived",data);
    }catch (Exception e){
      e.printStackTrace();
      storePnData(data);
    }
  }

  @Override protected void showNotification(String actionURL, String userId, String message) {
    // The current time in ms modulo 10000, so it falls in 0..9999 and can repeat; for example a
    // time ending in ...1234567 gives 4567. MainActivity reads it from the intent to cancel the
    // notification.
    int notificationIdentifier = (int) (System.currentTimeMillis() % 10000);
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("notification_id", notificationIdentifier);
    // The channel id and the channel name are both the app name.
    String channelId = getString(R.string.app_name);
    intent.putExtra("from_pn",true);
    String channelName = getString(R.string.app_name);
    // When there is no action URL, the app name becomes the notification title.
    if (TextUtils.isEmpty(actionURL)) actionURL = this.getString(R.string.app_name);
    try {

      // Android Lollipop and newer
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        NotificationManager mNotificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(CustomGalberiaFirebaseMessagingService.this);
        builder.setWhen(System.currentTimeMillis())
            .setContentTitle(actionURL);


        // Notification channels exist from API 26. Creating a channel that already exists with the
        // same values has no effect, so this can run for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
          mNotificationManager.createNotificationChannel(notificationChannel);
          builder.setChannelId(channelId);
        }

        if (!TextUtils.isEmpty(userId)) builder.setSubText(userId);
        // With request code 0 and FLAG_UPDATE_CURRENT, each new pending intent replaces the extras
        // of the previous one. FLAG_IMMUTABLE is required from Android 12 on.
        builder.setContentText(message)
            .setSmallIcon(R.drawable.stat_ic_notification)
            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
            .setContentIntent(PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true);

        // BigTextStyle lets the full message expand past one line.
        Notification bigNotification = new Notification.BigTextStyle(builder).bigText(message).build();

        if (mNotificationManager != null) {
          // Posted under the fixed id 0, so each notification on this path replaces the previous
          // one.
          mNotificationManager.notify(0, bigNotification);
        }
      } else {
        NotificationCompat.Builder notBuilder = new
            NotificationCompat.Builder(CustomGalberiaFirebaseMessagingService.this);
        notBuilder.setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.stat_ic_notification)
            .setTicker(message)
            .setContentTitle(actionURL);
        if (!TextUtils.isEmpty(userId)) notBuilder.setSubText(userId);
        notBuilder.setContentText(message).setContentIntent(PendingIntent.getActivity(this, 0,
            intent, PendingIntent.FLAG_UPDATE_CURRENT))
            .setAutoCancel(true);
        NotificationManager mgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mgr != null) {
          mgr.notify(notificationIdentifier, notBuilder.build());
        }
      }
    } catch (Exception e) {
      // Any failure while building or posting is only printed, and no notification is shown.
      e.printStackTrace();
    }
  }

  @Override
  public void onNewToken(String s) {
    super.onNewToken(s);
    // Stores the token locally under "gcm_token" before PushTokenSender sends it.
    LocalDataStore dataStore = LocalDataStore.getInstance(this);
    dataStore.putString("gcm_token", s);
    PushTokenSender.sendToken(s);
  }
}
