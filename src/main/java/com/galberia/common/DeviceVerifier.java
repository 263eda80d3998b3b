/*
 * Runs its checks once per instance, from a task the constructor posts to the main looper, and
 * stops at the first that fails: no network, then root, then USB debugging, so the listener gets
 * at most one outcome call. Root counts as found when the build tags contain "test-keys" or any
 * listed su file exists. logElapsedTime is called after every outcome, including a pass.
 */
package com.galberia.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.galberia.listener.VerificationListener;

import java.io.File;

/**
 * Checks the device once the caller's current main-thread work is done and reports to the
 * listener on the main thread: internet first, then root, then USB debugging.
 */
public class DeviceVerifier {
  private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su",
      "/system/app/Superuser.apk", "/system/sd/xbin/su"};

  private final Context context;
  private final VerificationListener listener;

  public DeviceVerifier(Context context, VerificationListener listener) {
    this.context = context;
    this.listener = listener;
    // Whatever thread builds the verifier, verify runs later on the main thread, after the
    // caller's current work, so no listener call happens inside the constructor.
    new Handler(Looper.getMainLooper()).post(this::verify);
  }

  private void verify() {
    if (!isOnline()) {
      listener.showNoInternetDialog();
    } else if (isRooted()) {
      String message = "This device is rooted.";
      listener.onDeviceVerificationFailed(message, true);
      listener.logAnalyticsEvent("isDeviceRooted", message);
    } else if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1) {
      listener.onDeviceVerificationFailed("Please turn off USB debugging to use this app.", false);
    }
    listener.logElapsedTime();
  }

  private boolean isOnline() {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
    return network != null && network.isConnected();
  }

  private boolean isRooted() {
    if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
      return true;
    }
    for (String path : SU_PATHS) {
      if (new File(path).exists()) {
        return true;
      }
    }
    return false;
  }
}
