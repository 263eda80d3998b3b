/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);

  void reject(String message);

  void reject(Throwable throwable);
}
