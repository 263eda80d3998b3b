/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context);
  }
}
