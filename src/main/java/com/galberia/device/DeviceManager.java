/*
 * checkStatus either reads the Android id at once or, when built with requestPermission and
 * READ_PHONE_STATE is not granted, first asks for that permission; the activity must pass its
 * permission results to onRequestPermissionsResult for the id to be read after the prompt. The id
 * is stored under "device_id" only when it differs from the stored value, and only then is an
 * activity that implements Listener told.
 */
package com.galberia.device;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.galberia.common.LocalDataStore;

/**
 * Keeps the device id in the SDK's data store and tells the listener (the activity) when it
 * changes. When asked to, it first requests the phone-state permission.
 */
public class DeviceManager {
  public interface Listener {
    void onDeviceIdUpdated();
  }

  static final int PERMISSION_REQUEST = 7301;

  private final Activity activity;
  private final boolean requestPermission;

  public DeviceManager(Activity activity, boolean requestPermission) {
    this.activity = activity;
    this.requestPermission = requestPermission;
  }

  public void checkStatus() {
    if (requestPermission && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED) {
      activity.requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST);
    } else {
      updateDeviceId();
    }
  }

  private void updateDeviceId() {
    String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    LocalDataStore dataStore = LocalDataStore.getInstance(activity);
    // E.g. with "a1" stored, reading "a1" again does nothing, while reading "b2" stores it and
    // notifies; a null id never overwrites.
    if (deviceId != null && !deviceId.equals(dataStore.getString("device_id"))) {
      dataStore.putString("device_id", deviceId);
      if (activity instanceof Listener) {
        ((Listener) activity).onDeviceIdUpdated();
      }
    }
  }

  /** Whatever the answer, the id is read: it is the Android id. */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == PERMISSION_REQUEST) {
      updateDeviceId();
    }
  }
}
