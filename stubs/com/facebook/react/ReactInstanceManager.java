/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
/* Starts the React context with each package's native modules; no JavaScript runs. */
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {
  private final ReactNativeHost host;
  private ReactApplicationContext currentReactContext;

  ReactInstanceManager(ReactNativeHost host) {
    this.host = host;
  }

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  void onHostResume(Activity activity) throws Exception {
    // The context is built synchronously on the first resume, unlike React Native, which creates
    // it in the background.
    if (currentReactContext == null) {
      ReactApplicationContext context = new ReactApplicationContext(host.application);
      for (ReactPackage reactPackage : host.getPackages()) {
        context.addNativeModules(reactPackage.createNativeModules(context));
      }
      currentReactContext = context;
    }
    currentReactContext.setCurrentActivity(activity);
  }
}
