/* Stand-in for the React Native library package com.BV.LinearGradient.LinearGradientPackage: registers nothing. */
package com.BV.LinearGradient;

/**
 * The real package supplies its native views or modules.
 */
public class LinearGradientPackage implements com.facebook.react.ReactPackage {}
