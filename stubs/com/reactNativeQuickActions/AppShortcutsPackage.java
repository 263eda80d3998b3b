/* Stand-in for the React Native library package com.reactNativeQuickActions.AppShortcutsPackage: registers nothing. */
package com.reactNativeQuickActions;

public class AppShortcutsPackage implements com.facebook.react.ReactPackage {}
