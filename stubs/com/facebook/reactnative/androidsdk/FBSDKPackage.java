/* Stand-in for the React Native Facebook SDK package: registers nothing. */
package com.facebook.reactnative.androidsdk;

public class FBSDKPackage implements com.facebook.react.ReactPackage {
  /**
   * The callback manager is ignored here, while the real package hands it to its modules.
   */
  public FBSDKPackage(com.facebook.CallbackManager callbackManager) {}
}
