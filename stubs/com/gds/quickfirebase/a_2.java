/* Stand-in for the React Native library package com.gds.quickfirebase.a_2: registers nothing. */
package com.gds.quickfirebase;

public class a_2 implements com.facebook.react.ReactPackage {}
