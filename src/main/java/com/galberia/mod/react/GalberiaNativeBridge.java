/*
 * tokenizeCard hands its options and promise to the current activity when it is a MainActivity,
 * and rejects with "No activity" otherwise, including when there is no activity at all. getPnData
 * returns MainApplication's stored messages as JSON text, so JavaScript gets a string to parse.
 * emitDeviceIdUpdateEvent reads "device_id" from the data store at call time, so it sends whatever
 * DeviceManager last stored.
 */
package com.galberia.mod.react;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galberia.core.SdkApplication;
import com.galberia.mod.MainActivity;
import com.galberia.mod.MainApplication;

/**
 * The app's own module, "GalberiaNativeBridge" in JavaScript: card tokenization, the payment
 * settings it reads, stored push messages and the device id event.
 */
public class GalberiaNativeBridge extends ReactContextBaseJavaModule {

  public GalberiaNativeBridge(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript finds the module under this exact string, so changing it breaks every call from
    // there.
    return "GalberiaNativeBridge";
  }

  /** Tells JavaScript that the device id changed; without a React context nothing happens. */
  public static void emitDeviceIdUpdateEvent(ReactContext reactContext) {
    if (reactContext != null) {
      // Needs SdkApplication's instance to be set; the event name must match what JavaScript
      // listens for.
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("onDeviceIdUpdated", SdkApplication.getInstance().getDataStore().getString("device_id"));
    }
  }

  /** Keeps the payment settings (JSON) that tokenizeCard reads under "cardData". */
  @ReactMethod
  public void setCardData(String paymentSettingsJSON) {
    SdkApplication.getInstance().getDataStore().putString("cardData", paymentSettingsJSON);
  }

  @ReactMethod
  public void tokenizeCard(ReadableMap options, Promise promise) {
    if (getCurrentActivity() instanceof MainActivity) {
      ((MainActivity) getCurrentActivity()).tokenizeCard(options, promise);
    } else {
      promise.reject("No activity");
    }
  }

  /** Resolves with the push messages stored while no React context ran, as a JSON array. */
  @ReactMethod
  public void getPnData(Promise promise) {
    promise.resolve(MainApplication.getPnData().toString());
  }
}
