/*
 * Registers APIGuardModule with React Native and adds no view managers.
 */
package com.galberia.mod;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class APIGuardPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) throws IllegalAccessException, NoSuchMethodException {
        // Builds a new module each time the host asks for native modules. Exceptions from the
        // module's constructor propagate to the caller.
        return Arrays.<NativeModule>asList(new APIGuardModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
