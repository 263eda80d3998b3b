/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
  /**
   * Built together with the host, where React Native creates it lazily on the first request.
   */
  private final ReactInstanceManager reactInstanceManager = new ReactInstanceManager(this);
  final Application application;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  public ReactInstanceManager getReactInstanceManager() {
    return reactInstanceManager;
  }

  public abstract boolean getUseDeveloperSupport();

  protected String getJSMainModuleName() {
    return "index.android";
  }

  protected abstract List<ReactPackage> getPackages();
}
