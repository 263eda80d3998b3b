/* Stand-in for the React Native library package com.brentvatne.react.ReactVideoPackage: registers nothing. */
package com.brentvatne.react;

/**
 * The real package supplies its native views or modules.
 */
public class ReactVideoPackage implements com.facebook.react.ReactPackage {}
