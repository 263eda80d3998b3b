/*
 * Keeps itself as the static instance from onCreate on, so getInstance gives null before the
 * application is created. The keys go to LocalDataStore under "api_key" and "client_key", where
 * PushTokenSender reads them for its headers.
 */
package com.galberia.core;

import android.app.Application;

import com.galberia.common.LocalDataStore;

/**
 * The SDK's Application: holds the running instance and the api and client keys.
 */
public class SdkApplication extends Application {
  private static SdkApplication instance;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }

  public static SdkApplication getInstance() {
    return instance;
  }

  public LocalDataStore getDataStore() {
    return LocalDataStore.getInstance(this);
  }

  public void setApiKey(String apiKey) {
    getDataStore().putString("api_key", apiKey);
  }

  public void setClientKey(String clientKey) {
    getDataStore().putString("client_key", clientKey);
  }
}
