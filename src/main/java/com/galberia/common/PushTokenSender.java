/*
 * Posts {"token", "platform": "android"} as JSON to the push-token address, with the stored api
 * and client keys as headers, and only logs the outcome. The call is queued on OkHttp, so
 * sendToken returns before any request is made. It needs SdkApplication's onCreate to have run,
 * since the store and resources are reached through its instance.
 */
package com.galberia.common;

import android.util.Log;

import com.galberia.core.SdkApplication;
import com.galberia.mod.R;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the push token, with the app's api and client keys, to the SDK's server. The address is
 * the "push_token_url" setting in the data store, or the one that ships in the app's resources.
 */
public class PushTokenSender {
  private static final String TAG = "PushTokenSender";

  public static void sendToken(String token) {
    SdkApplication application = SdkApplication.getInstance();
    LocalDataStore dataStore = application.getDataStore();
    String url = dataStore.getString("push_token_url");
    // A stored address wins; the resource one is the fallback.
    if (url == null) {
      url = application.getString(R.string.push_token_url);
    }
    JsonObject body = new JsonObject();
    body.addProperty("token", token);
    body.addProperty("platform", "android");
    // A key never stored is sent as the text "null", since String.valueOf turns null into that.
    Request request = new Request.Builder().url(url)
        .header("X-Api-Key", String.valueOf(dataStore.getString("api_key")))
        .header("X-Client-Key", String.valueOf(dataStore.getString("client_key")))
        .post(RequestBody.create(body.toString(), MediaType.get("application/json")))
        .build();
    new OkHttpClient().newCall(request).enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        Log.e(TAG, "Sending the push token failed", e);
      }

      @Override public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
          Log.e(TAG, "Sending the push token failed: HTTP " + response.code());
        }
        // Closed on both branches so the connection is released.
        response.close();
      }
    });
  }
}
