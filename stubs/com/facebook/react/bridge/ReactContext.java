/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
/* Events emitted to JavaScript go to the log under the tag "ReactNativeJS". */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
  private final List<NativeModule> nativeModules = new ArrayList<>();
  private Activity currentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  /**
   * Ignores which type is asked for, so only RCTDeviceEventEmitter passes the cast, unlike React
   * Native, which returns a proxy for any JavaScript module.
   */
  public <T> T getJSModule(Class<T> type) {
    return type.cast((DeviceEventManagerModule.RCTDeviceEventEmitter)
        (eventName, data) -> Log.i("ReactNativeJS", eventName + " " + data));
  }

  public <T extends NativeModule> T getNativeModule(Class<T> type) {
    for (NativeModule module : nativeModules) {
      if (type.isInstance(module)) {
        return type.cast(module);
      }
    }
    return null;
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void setCurrentActivity(Activity activity) {
    currentActivity = activity;
  }

  public void addNativeModules(List<NativeModule> modules) {
    nativeModules.addAll(modules);
  }
}
