/* Stand-in for SoLoader (the real one throws under Robolectric: no native library folder). */
package com.facebook.soloader;

public class SoLoader {
  public static void init(android.content.Context context, boolean nativeExopackage) {}
}
