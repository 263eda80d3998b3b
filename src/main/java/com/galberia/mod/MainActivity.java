/*
 * Hosts the React Native UI and connects native services to it. onCreate creates a DeviceManager
 * and a DeviceVerifier with this activity as listener, cancels the notification that launched it
 * and records startTime. The listener callbacks show exit-only dialogs, log analytics events,
 * report elapsed time and forward device-id changes to JavaScript. tokenizeCard reads the stored
 * payment settings, posts a card JSON body through Retrofit, and settles the promise with the
 * returned token_value or an error.
 */
package com.galberia.mod;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.galberia.common.DeviceVerifier;
import com.galberia.common.LocalDataStore;
import com.galberia.core.SdkApplication;
import com.galberia.device.DeviceManager;
import com.galberia.listener.VerificationListener;
import com.galberia.mod.react.GalberiaNativeBridge;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends ReactActivity implements VerificationListener, DeviceManager.Listener {
  private DeviceManager deviceManager;


  /**
   * Wall-clock milliseconds. startTime is set at the end of onCreate, and endTime is updated on
   * each logElapsedTime call.
   */
  long startTime = 0;
  long endTime = 0;

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override protected String getMainComponentName() {
    return "ModPizza";
  }

  /**
   * At the root, Back sends the task to the background instead of finishing the activity, so the
   * activity and its React state are kept.
   */
  @Override public void invokeDefaultOnBackPressed() {
    moveTaskToBack(true);
  }

  @Override public void onDeviceIdUpdated() {
    // Forwards to JavaScript through whatever React context is current when the device id changes.
    GalberiaNativeBridge.emitDeviceIdUpdateEvent(getReactInstanceManager().getCurrentReactContext());
  }

  @Override protected void onPostResume() {
    super.onPostResume();
    // Runs in addition to the checkStatus call in onResume, so the status is checked on both
    // callbacks of each resume.
    deviceManager.checkStatus();
  }

  @Override public void logElapsedTime() {
    endTime = System.currentTimeMillis();
    System.out.println("That took " + (endTime - startTime) + " milliseconds");
    Log.i("Seconds =>", ((endTime - startTime) + " milliseconds"));
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes results to the callback manager shared with the FBSDK package, so Facebook SDK flows
    // started from JavaScript receive their results.
    MainApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Has to exist before onResume, onPostResume and onRequestPermissionsResult, which all call
    // it.
    deviceManager = new DeviceManager(this, false);
    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      // Cancels the notification whose id the launching intent holds under "notification_id", or
      // id 0 when that extra is absent.
      notificationManager.cancel(getIntent().getIntExtra("notification_id", 0));
    }

    // Passes this activity, which implements VerificationListener, to receive the result. The
    // verifier object itself is not kept.
    new DeviceVerifier(this, this);
    startTime = System.currentTimeMillis();
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    deviceManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override protected void onResume() {
    super.onResume();
    deviceManager.checkStatus();
    // Cancel all notifications
    ((NotificationManager) getApplicationContext()
        .getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
  }

  /**
   * Both finish helpers dismiss the dialog and end the activity. The button position is ignored.
   */
  private void finishAfterVerificationFailure(DialogInterface dialog,int pos){
    dialog.dismiss();
    this.finish();
  }
  private void finishAfterNoInternet(DialogInterface dialog,int pos){
    dialog.dismiss();
    this.finish();
  }

  /**
   * A rooted device gets no dialog here. Otherwise a non-cancelable dialog is shown whose only
   * button ends the activity. The isFinishing check avoids showing a window for an activity that
   * is already closing.
   */
  @Override public void onDeviceVerificationFailed(String errorMessage, boolean isDeviceRooted) {
    if (!this.isFinishing()) {
      if (!isDeviceRooted) {
        new AlertDialog.Builder(this).setTitle("Device Verification Failed")
            .setCancelable(false)
            .setMessage(errorMessage)
            .setPositiveButton("Exit", (dialog, pos) -> finishAfterVerificationFailure(dialog,pos))
            .create()
            .show();
      }
    }
  }

  @Override public void showNoInternetDialog() {
    // Same guard and exit-only dialog pattern as the verification failure dialog.
    if (!this.isFinishing()) {
      new AlertDialog.Builder(this).setTitle("No Internet")
          .setCancelable(false)
          .setMessage("Please check your internet connection.")
          .setPositiveButton("Exit", (dialog, pos) -> finishAfterNoInternet(dialog,pos))
          .create()
          .show();
    }
  }

  /**
   * methodName becomes the Firebase event name and message is stored under "root_failed_error".
   * Any failure is only printed.
   */
  @Override public void logAnalyticsEvent(String methodName, String message) {
    try {
      Bundle params = new Bundle();
      params.putString("root_failed_error", message);
      FirebaseAnalytics.getInstance(this).logEvent(methodName, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Builds {"card": {...}, "object": "token", "token_type": "supt"}. Any exception, such as a
   * missing map key or a null card number, makes it return null.
   */
  private JsonObject buildPaymentJson(String paymentSettingsJSON,ReadableMap cardData) {
    try {
      JsonObject jsonPaymentJSON = new JsonObject();
      jsonPaymentJSON.add(CardFieldNames.cardKey, buildCardJson(cardData.getString("cardNumber"),
          cardData.getString("cardExpMonth"), cardData
              .getString("cardExpYear"), cardData
              .getString("cardCVV")));
      jsonPaymentJSON.addProperty(CardFieldNames.objectKey, "token");
      jsonPaymentJSON.addProperty(CardFieldNames.tokenTypeKey, "supt");
      return jsonPaymentJSON;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Resolves with the "token_value" string when it is non-empty. If the key is missing, get
   * returns null and the call throws; if the value is JSON null, getAsString throws; either case
   * ends in the catch. For example {"token_value":"tok_1"} resolves "tok_1", while
   * {"token_value":""} and {} reject with the generic error string.
   */
  private void resolveToken(JsonObject jsonPaymentResponse,Promise p){
    String tokenValue = null;
    try {
      String temp = jsonPaymentResponse.get("token_value").getAsString();
      if(temp != null){
        tokenValue = temp;
      }else{
        p.reject(this.getString(R.string.generic_error));
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
      p.reject(this.getString(R.string.generic_error));
      return;
    }

    if (!TextUtils.isEmpty(tokenValue)) {
      p.resolve(tokenValue);
    } else {
      p.reject(this.getString(R.string.generic_error));
    }
  }


  public JsonObject buildCardJson(String cardNumber, String cardExpMonth,
      String cardExpYear, String cardCvv) {
    JsonObject cardJSONObject = new JsonObject();
    // Removes all whitespace, so "4242 4242 4242 4242" becomes "4242424242424242". The other
    // fields pass through unchanged.
    cardJSONObject.addProperty(CardFieldNames.cardNumberKey, cardNumber.replaceAll("\\s+", ""));
    cardJSONObject.addProperty(CardFieldNames.expMonthKey, cardExpMonth);
    cardJSONObject.addProperty(CardFieldNames.expYearKey, cardExpYear);
    cardJSONObject.addProperty(CardFieldNames.cvcKey, cardCvv);
    return cardJSONObject;
  }

  /**
   * When no API key can be extracted the map stays empty, and the request goes out without an
   * Authorization header.
   */
  private Map<String,String> buildAuthHeaders(String paymentSettingsJSON){
    String auth = extractBasicAuth(paymentSettingsJSON);
    Map<String, String> headers = new HashMap<>();
    if (!(auth == null || auth.trim().length() == 0)) {
      headers.put(CardFieldNames.authorizationHeader, auth);
    }
    return headers;
  }

  /**
   * "payment_credential" holds JSON text inside the settings JSON, so it is parsed twice. For
   * example {"payment_credential":"{\"api_end_point\":\"pay\"}"} gives "pay". Any parse failure or
   * missing key gives null.
   */
  private String extractApiEndPoint(String paymentSettingsJSON){
    try {
      String paymentSettings = new JSONObject(paymentSettingsJSON)
          .getString("payment_credential");
      return new JSONObject(paymentSettings).getString("api_end_point");
    }catch (Exception e){
      return null;
    }

  }

  /**
   * Parses the settings in the same two steps to read "api_key", then turns it into a Basic
   * credential.
   */
  private String extractBasicAuth(String paymentSettingsJSON){
    try {
      String paymentSettings = new JSONObject(paymentSettingsJSON)
          .getString("payment_credential");
      String apiKey = new JSONObject(paymentSettings).getString("api_key");
      return toBasicAuth(apiKey);
    }catch (Exception e){
      return null;
    }
  }

  /**
   * Base64 here is standard, unwrapped, and uses the default charset. For example, "abc" gives
   * "Basic YWJj".
   */
  public String toBasicAuth(String api) {
    return "Basic " + Base64.encodeToString(api.getBytes(), Base64.NO_WRAP);
  }

  /**
   * Rejects at once with "Network Error" when the stored settings give no endpoint. Otherwise it
   * posts the card body asynchronously and settles the promise from the Retrofit callback; a
   * response that is not 2xx, or has an empty body, rejects with the generic error string.
   * Retrofit requires BASE_URL to end in "/", or baseUrl throws before any request is made.
   */
  public void tokenizeCard(ReadableMap options,Promise promise) {
    String paymentSettingsJSON = LocalDataStore.getInstance(SdkApplication.getInstance()).getString("cardData");
    String apiEndPoint = extractApiEndPoint(paymentSettingsJSON);
    if (TextUtils.isEmpty(apiEndPoint)) {
      promise.reject("Network Error");
      return;
    }
    ReadableMap cardData = options.getMap("cardData");

    String baseUrl = options.getString("BASE_URL");

    // Request bodies carry card data and the Authorization header, so they are not logged
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

    OkHttpClient client = new OkHttpClient.Builder().addInterceptor(
        httpLoggingInterceptor).build();

    // Reads the same stored settings a second time; only the cardData fields of options go into
    // the body.
    JsonObject jsonPaymentObj =
        buildPaymentJson(LocalDataStore.getInstance(SdkApplication.getInstance()).getString("cardData"),cardData);

    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
    PaymentApi apiService = retrofit.create(PaymentApi.class);
    // Retrofit resolves a relative endpoint against BASE_URL, while an absolute endpoint replaces
    // it.
    Call<JsonObject> paymentRequest = apiService.postPayment(apiEndPoint
        , buildAuthHeaders(paymentSettingsJSON),
        jsonPaymentObj);
    paymentRequest.enqueue(new Callback<JsonObject>() {
      @Override public void onFailure(Call<JsonObject> call, Throwable throwable) {
        promise.reject(throwable);
      }

      @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
          if (response.isSuccessful() && response.body() != null) {
            resolveToken(response.body(), promise);
          } else {
            promise.reject(MainActivity.this.getString(R.string.generic_error));
          }
        } catch (Exception e) {
          e.printStackTrace();
          promise.reject(e);
        }
      }
    });
  }

}
