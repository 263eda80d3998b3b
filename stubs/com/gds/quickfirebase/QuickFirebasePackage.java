/* Stand-in for the React Native library package com.gds.quickfirebase.QuickFirebasePackage: registers nothing. */
package com.gds.quickfirebase;

public class QuickFirebasePackage implements com.facebook.react.ReactPackage {}
