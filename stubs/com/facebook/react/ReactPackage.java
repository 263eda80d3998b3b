/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public interface ReactPackage {
  default List<NativeModule> createNativeModules(ReactApplicationContext reactContext) throws Exception {
    return Collections.emptyList();
  }

  default List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
