/* Stand-in for the React Native library package com.swmansion.gesturehandler.react.RNGestureHandlerPackage: registers nothing. */
package com.swmansion.gesturehandler.react;

public class RNGestureHandlerPackage implements com.facebook.react.ReactPackage {}
