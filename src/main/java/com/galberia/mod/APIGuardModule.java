/*
 * Exposes the APIGuard library to JavaScript as a React Native module named "APIGuard". JavaScript
 * first calls initialize with a raw resource name, which sets the library up once for the
 * application. After that, getRequestHeaders has the library add headers to a request for a URL
 * and returns them, and parseResponseHeaders passes response headers back to the library. Library
 * log lines reach JavaScript as "APIGuardLogEvent" device events. Every bridge call shares the one
 * APIGuard instance and the initialized flag.
 */
package com.galberia.mod;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.apiguard3.AGRequest;
import com.apiguard3.AGResponse;
import com.apiguard3.APIGuard;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.ReactApplication;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

public class APIGuardModule extends ReactContextBaseJavaModule {
    public final String TAG="ReactNativeAndroid";

    /**
     * Created once in the constructor and used by every bridge method of this module.
     */
    APIGuard apiGuard;
    /**
     * Set only after apiGuard.initialize has been called, so an early return (no activity, no
     * context, unknown resource) leaves it false and a later initialize call tries again.
     */
    private boolean initialized = false;

    private final ReactApplicationContext reactContext;

    public APIGuardModule(ReactApplicationContext reactContext) throws IllegalAccessException, NoSuchMethodException {
        super(reactContext);
        this.reactContext = reactContext;

        //creates an instance of APIGuard
        apiGuard = new APIGuard();
    }

    /**
     * Returns null when no activity is in the foreground, and initialize then does nothing. The
     * cast requires the app's Application to implement ReactApplication.
     */
    private ReactApplication getApplication() {
        Activity activity = reactContext.getCurrentActivity();
        if(activity != null) {
            return (ReactApplication) activity.getApplication();
        }
        return null;
    }

    //String that has to be accessed in javascript files to access the methods
    @Override
    public String getName() {
        return "APIGuard";
    }


    /**
     * Passed to apiGuard.initialize. The certificate hook does nothing, and each log message is
     * emitted to JavaScript only while the React context is set.
     */
    private APIGuard.Callback apiGuardCallback = new APIGuard.Callback() {
        @Override
        public void checkCertificates(List<Certificate> list, String s) {

        }

        @Override
        public void log(String s) {
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("APIGuardLogEvent", s);
            }
        }
    };

    //Method initializes APIGuard
    @ReactMethod
    public synchronized void initialize(String config, String clientName) {
        Log.d(TAG, "Initialize called with " + " " + config);

        // Together with synchronized, this makes every call after a successful one a no-op, even
        // if it passes a different config or client name.
        if(initialized) {
            return;
        }

        ReactApplication application = getApplication();
        if(application != null) {
            Context context = ((Application) application).getApplicationContext();

            if (context == null) {
                Log.e(TAG, "Error getting context from application");
                return;
            }

            // getIdentifier accepts the "type/name" form, so config is a raw resource name without
            // extension; for example "agconfig" resolves to R.raw.agconfig, and an unknown name
            // gives 0.
            int resourceId = context.getResources().getIdentifier(RES_DIR_RAW + config, null, context.getPackageName());
            if(resourceId != 0) {

               //initialize APIGuard with the named config file and the client name

                apiGuard.initialize((Application) application, apiGuardCallback, resourceId, 2, clientName);
                initialized = true;


                Log.d(TAG, "Done initializing ");
            } else {
                Log.e(TAG, "Invalid resource id");
            }
        }
    }




    public static final String RES_DIR_RAW = "raw/";

    /**
     * Builds a request that holds only the URL, and the library adds its headers to it in place.
     * The headers then reach the callback as a map. On any exception the callback gets an error
     * string instead of a map, so the JavaScript side must check which it received.
     */
    @ReactMethod
    public void getRequestHeaders(String URL, Callback callback) throws Throwable {
        try {
            AGRequest newRequest = new AGRequest.Builder().url(URL).build();
            apiGuard.transformRequest(newRequest);

            WritableMap headers = new WritableNativeMap();
            for (Map.Entry<String, String> entry : newRequest.getHeaders().entrySet()) {
                headers.putString(entry.getKey(), entry.getValue());
            }
            callback.invoke(headers);
        } catch (Exception e) {
            Log.d(TAG, "Exception while getting request headers: " + e.getMessage());
            callback.invoke("APIGuard getRequestHeaders error: " + e.toString());
        }
    }

    /**
     * Converts the JavaScript map to a Java map and hands it to the library. Resolves with
     * "Success", or rejects with the exception's message if building or parsing throws.
     */
    @ReactMethod
    public void parseResponseHeaders(ReadableMap response, Promise promise) throws Throwable {
        Map headers = response.toHashMap();
        if (headers != null) {
            try {
                // The key match is case-sensitive, so only the lower-case "set-cookie" entry is
                // removed before the library sees the headers.
                if (headers.keySet().contains("set-cookie")) {
                    headers.remove("set-cookie");
                }
                AGResponse newResponse = new AGResponse.Builder().headers(headers).build();

                apiGuard.parseResponse(newResponse);
                promise.resolve("Success");
            } catch (Exception e) {
                e.printStackTrace();
                promise.reject(new Throwable(e.getMessage()));
            }
        }
    }
}
