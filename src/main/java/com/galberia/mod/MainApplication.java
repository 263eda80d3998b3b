/*
 * Application class that owns the React Native host and app-wide state. The host loads the
 * JavaScript entry module "index" with developer support off, using a fixed list of native
 * packages that includes APIGuardPackage. onCreate loads native libraries, sets the SDK keys and
 * installs a custom OkHttp client factory for React's networking. Static helpers give access to
 * the Facebook callback manager shared with MainActivity and to the push data stored by the
 * messaging service.
 */
package com.galberia.mod;

import android.text.TextUtils;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.airbnb.android.react.maps.MapsPackage;
import com.facebook.CallbackManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.galberia.core.SdkApplication;
import com.galberia.mod.react.ReactBridgePackage;

import java.util.Arrays;
import java.util.List;

import org.reactnative.camera.RNCameraPackage;

public class MainApplication extends SdkApplication implements ReactApplication {

  /**
   * Created once when the class loads. The same instance goes to the FBSDK package and to
   * MainActivity.onActivityResult.
   */
  private static CallbackManager callbackManager = CallbackManager.Factory.create();

  /**
   * Returns the array stored under "pn_data", or a new empty array when nothing is stored. Each
   * call parses again, so changes must be written back, as storePnData does. Stored text that is
   * malformed or not an array throws.
   */
  public static JsonArray getPnData(){
    String notificationData = SdkApplication.getInstance().getDataStore().getString("pn_data");
    if(!TextUtils.isEmpty(notificationData)) {
      return new JsonParser().parse(notificationData)
          .getAsJsonArray();
    }
    else {
      return new JsonArray();
    }
  }

  protected static CallbackManager getCallbackManager(){
    return callbackManager;
  }

  private final ReactNativeHost reactNativeHost =
      new ReactNativeHost(this) {
        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
          // With developer support off, the bundled JavaScript is loaded instead of a development
          // server.
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          return Arrays.<ReactPackage>asList(
              new com.facebook.react.shell.MainReactPackage(),
              new im.shimo.react.prompt.RNPromptPackage(),
              new RNCameraPackage(),
              new com.cardio.RNCardIOPackage(),
              new com.airbnb.android.react.lottie.LottiePackage(),
              new com.react.rnspinkit.RNSpinkitPackage(),
              new com.gds.quickfirebase.QuickFirebasePackage(),
              new RNFetchBlobPackage(),
              new ReactBridgePackage(),
              new com.oblador.vectoricons.VectorIconsPackage(),
              new com.BV.LinearGradient.LinearGradientPackage(),
              new com.reactnative.ivpusic.imagepicker.PickerPackage(),
              new com.beefe.picker.PickerViewPackage(),
              new MapsPackage(),
              new com.reactNativeQuickActions.AppShortcutsPackage(),
              new com.facebook.reactnative.androidsdk.FBSDKPackage(callbackManager),
              new com.brentvatne.react.ReactVideoPackage(),
              new com.swmansion.gesturehandler.react.RNGestureHandlerPackage(),
              new APIGuardPackage());
        }
      };

  @Override public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader must be set up before React Native loads its native libraries.
    SoLoader.init(this, /* native exopackage */ false);
    setApiKey("YOUR_API_KEY");
    setClientKey("YOUR_CLIENT_KEY");

    // Installed during onCreate so the factory is in place before React's networking module
    // creates its first client.
    com.facebook.react.modules.network.OkHttpClientProvider.setOkHttpClientFactory(new CustomClientFactory());
  }
}
