/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
/* A map kept in Java, as JavaScript objects cross the bridge. */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class WritableNativeMap implements WritableMap {
  private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

  @Override public String getString(String name) {
    return (String) values.get(name);
  }

  @Override public ReadableMap getMap(String name) {
    return (ReadableMap) values.get(name);
  }

  @Override public void putString(String key, String value) {
    values.put(key, value);
  }

  @Override public void putMap(String key, ReadableMap value) {
    values.put(key, value);
  }

  @Override public ReadableMapKeySetIterator keySetIterator() {
    Iterator<String> keys = values.keySet().iterator();
    return new ReadableMapKeySetIterator() {
      @Override public boolean hasNextKey() {
        return keys.hasNext();
      }

      @Override public String nextKey() {
        return keys.next();
      }
    };
  }

  /**
   * Copies the top level only, so nested maps stay ReadableMap here, whereas React Native converts
   * them to HashMaps too.
   */
  @Override public HashMap<String, Object> toHashMap() {
    return new HashMap<>(values);
  }

  @Override public String toString() {
    return values.toString();
  }
}
