/* Stand-in for the React Native library package com.oblador.vectoricons.VectorIconsPackage: registers nothing. */
package com.oblador.vectoricons;

public class VectorIconsPackage implements com.facebook.react.ReactPackage {}
