/* Stand-in for the React Native library package com.airbnb.android.react.lottie.LottiePackage: registers nothing. */
package com.airbnb.android.react.lottie;

/**
 * The real package supplies its native views or modules.
 */
public class LottiePackage implements com.facebook.react.ReactPackage {}
