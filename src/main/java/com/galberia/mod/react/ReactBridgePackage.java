/*
 * Gives React Native an immutable one-item list holding a new GalberiaNativeBridge bound to the
 * context it is building.
 */
package com.galberia.mod.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers GalberiaNativeBridge.
 */
public class ReactBridgePackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.<NativeModule>singletonList(new GalberiaNativeBridge(reactContext));
  }
}
