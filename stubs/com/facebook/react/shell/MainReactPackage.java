/* Stand-in for the React Native library package com.facebook.react.shell.MainReactPackage: registers nothing. */
package com.facebook.react.shell;

public class MainReactPackage implements com.facebook.react.ReactPackage {}
