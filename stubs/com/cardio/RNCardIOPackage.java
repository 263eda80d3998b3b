/* Stand-in for the React Native library package com.cardio.RNCardIOPackage: registers nothing. */
package com.cardio;

/**
 * The real package supplies its native views or modules.
 */
public class RNCardIOPackage implements com.facebook.react.ReactPackage {}
