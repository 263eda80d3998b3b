/*
 * Reads and writes strings in the private "galberia" preferences file. getInstance builds a new
 * wrapper on every call, but all of them share that file; a key never written reads as null.
 */
package com.galberia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persistent string store, kept in the app's shared preferences.
 */
public class LocalDataStore {
  private final SharedPreferences preferences;

  private LocalDataStore(Context context) {
    preferences = context.getApplicationContext().getSharedPreferences("galberia", Context.MODE_PRIVATE);
  }

  public static LocalDataStore getInstance(Context context) {
    return new LocalDataStore(context);
  }

  public String getString(String key) {
    return preferences.getString(key, null);
  }

  public void putString(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }
}
