/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
  String getString(String name);

  ReadableMap getMap(String name);

  ReadableMapKeySetIterator keySetIterator();

  HashMap<String, Object> toHashMap();
}
