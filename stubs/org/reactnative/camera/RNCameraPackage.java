/* Stand-in for the React Native library package org.reactnative.camera.RNCameraPackage: registers nothing. */
package org.reactnative.camera;

public class RNCameraPackage implements com.facebook.react.ReactPackage {}
