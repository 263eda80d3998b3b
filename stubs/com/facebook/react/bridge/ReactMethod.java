/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
package com.facebook.react.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactMethod {}
