/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    return new WritableNativeMap();
  }
}
