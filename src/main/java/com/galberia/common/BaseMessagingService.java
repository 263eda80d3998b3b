/*
 * Turns every push message into one showNotification call with the data's "title", "u" and
 * "payload" values, in that order; an absent key arrives as null. A new token is only logged,
 * without its value, unless a subclass overrides onNewToken.
 */
package com.galberia.common;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The SDK's messaging service: shows each push message through showNotification, with the
 * title, user and text taken from the message's data.
 */
public abstract class BaseMessagingService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Map<String, String> data = remoteMessage.getData();
    showNotification(data.get("title"), data.get("u"), data.get("payload"));
  }

  protected abstract void showNotification(String actionURL, String userId, String message);

  @Override
  public void onNewToken(String token) {
    Log.d("BaseMessagingService", "new push token");
  }
}
