/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
/* Holds the factory that React Native's networking builds its client from. */
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public class OkHttpClientProvider {
  private static OkHttpClientFactory factory;
  private static OkHttpClient client;

  public static void setOkHttpClientFactory(OkHttpClientFactory okHttpClientFactory) {
    factory = okHttpClientFactory;
    // Clears the cached client, unlike React Native, where a client that has already been built
    // stays in use.
    client = null;
  }

  public static synchronized OkHttpClient getOkHttpClient() {
    if (client == null) {
      client = factory != null ? factory.createNewNetworkModuleClient() : new OkHttpClient();
    }
    return client;
  }
}
