/* Stand-in for the React Native library package com.react.rnspinkit.RNSpinkitPackage: registers nothing. */
package com.react.rnspinkit;

public class RNSpinkitPackage implements com.facebook.react.ReactPackage {}
