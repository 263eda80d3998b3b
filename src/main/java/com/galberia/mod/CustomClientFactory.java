/*
 * Every timeout is set to 0, which OkHttp reads as no limit, so connecting and writing never time
 * out either, not just reading.
 */
package com.galberia.mod;

import com.facebook.react.modules.network.OkHttpClientFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttpClient that React Native's networking uses: no read timeout, so long
 * responses are not cut off.
 */
public class CustomClientFactory implements OkHttpClientFactory {
  @Override public OkHttpClient createNewNetworkModuleClient() {
    return new OkHttpClient.Builder()
        .connectTimeout(0, TimeUnit.MILLISECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .writeTimeout(0, TimeUnit.MILLISECONDS)
        .build();
  }
}
