/* Stand-in for the React Native library package com.airbnb.android.react.maps.MapsPackage: registers nothing. */
package com.airbnb.android.react.maps;

/**
 * The real package supplies its native views or modules.
 */
public class MapsPackage implements com.facebook.react.ReactPackage {}
