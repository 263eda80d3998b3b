/*
 * DeviceVerifier calls these on the main thread: at most one failure or no-internet call, then
 * logElapsedTime.
 */
package com.galberia.listener;

/**
 * Receives the outcome of the device checks made by DeviceVerifier.
 */
public interface VerificationListener {
  void onDeviceVerificationFailed(String errorMessage, boolean isDeviceRooted);

  void showNoInternetDialog();

  void logAnalyticsEvent(String methodName, String message);

  void logElapsedTime();
}
