/* Stand-in for React Native (not served as a Maven jar; its JavaScript engine cannot run on the JVM). */
/* Starts the host's React context when created; back always lands on the root screen. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/**
 * In React Native, back first goes to JavaScript's handler; this stub goes straight to the
 * default.
 */
public abstract class ReactActivity extends Activity {
  protected abstract String getMainComponentName();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      getReactInstanceManager().onHostResume(this);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  @Override public void onBackPressed() {
    invokeDefaultOnBackPressed();
  }

  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }
}
