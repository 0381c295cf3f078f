/*
 * Bridges the ErSDK singleton to JavaScript as the ErSdk native module. Each method fetches the
 * instance for the React context or calls a static method, then resolves the promise with a result
 * or rejects it with the error. init runs initialize on the UI thread and resolves only when
 * loading finishes. track builds event and user data from JavaScript maps before sending an
 * element-in-view event.
 */
package com.tortara;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.ixtazo.lib.ersdk.ErSDK;
import com.ixtazo.lib.ersdk.ErSdkLoadingListener;
import com.ixtazo.lib.ersdk.elements.EventData;
import com.ixtazo.lib.ersdk.elements.EventType;
import com.ixtazo.lib.ersdk.elements.userdata.UserData;

import mapping.EventDataMapper;
import mapping.OpenPublicationArgs;

@ReactModule(name = ErSdkModule.NAME)
public class ErSdkModule extends ReactContextBaseJavaModule {

  public static final String NAME = "ErSdk";

  /**
   * Context handed to ErSDK.getInstance on every call.
   */
  private ReactApplicationContext RNContext;

  public ErSdkModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.RNContext = reactContext;
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void eraseStoredData(Promise promise) {
    Log.d("ERSDK", "Erase stored data");
    try {
      ErSDK.getInstance(RNContext).eraseStoredData();
      promise.resolve("Stored data erased.");
    } catch (Exception e) {
      promise.reject("ER stored data deletion failed:", e.getMessage());
    }
  }

  @ReactMethod
  public void getInstance(Promise promise) {
    try {
      Log.d("ERSDK", "Get instance");
      // Resolves only to confirm the instance could be obtained; the instance itself is not
      // returned to JavaScript.
      ErSDK.getInstance(RNContext);
      promise.resolve("ER instance obtained.");
    } catch (Exception e) {
      promise.reject("We could not get ER instance", e);
    }
  }

  @ReactMethod
  public void isLoaded(Promise promise) {
    Log.d("ERSDK", "Erase stored data");
    try {
      // Resolves with the instance's loaded flag as a boolean.
      promise.resolve(ErSDK.getInstance(RNContext).isLoaded());
    } catch (Exception e) {
      promise.reject("ER stored data deletion failed:", e.getMessage());
    }
  }

  @ReactMethod
  public void isDebuggable(Promise promise) {
    try {
      Log.d("ERSDK", "verify if ER debuggable mode is enabled");
      promise.resolve(ErSDK.isLoggingEnabled());
    } catch (Exception e) {
      promise.reject("We could not verify whether ER debug is enabled.", e);
    }
  }

  @ReactMethod
  public void getDebugUrl(Promise promise) {
    Log.d("ERSDK", "Get ER debug URL");
    try {
      promise.resolve(ErSDK.getDebugUrl());
    } catch (Exception e) {
      promise.reject("Could not get debug URL:", e.getMessage());
    }
  }

  @ReactMethod
  public void enableDebug(boolean isDebugMode, String baseUrl, Promise promise) {
    try {
      Log.d("ERSDK", "Enable ER debuggable");
      // Resolves with the logging state after the change, not with the argument passed in.
      ErSDK.setDebugMode(isDebugMode, baseUrl);
      promise.resolve(ErSDK.isLoggingEnabled());
    } catch (Exception e) {
      promise.reject("Create Event Error", e);
    }
  }

  @ReactMethod
  public void init(final String appID, final Promise promise) {
    // initialize runs on the UI thread and the promise settles later, so JavaScript waits until
    // onLoadFinished fires or initialize throws.
    UiThreadUtil.runOnUiThread(new Runnable() {

      private Context context = RNContext;

      @Override
      public void run() {
        Log.d("ERSDK", "Initialization");
        try {
          ErSDK.getInstance(context).initialize(appID, new ErSdkLoadingListener() {
            @Override
            public void onLoadStarted() {
              Log.d("ERSDK", "Loading");
            }

            @Override
            public void onLoadFinished() {
              // Only the finished callback resolves; if it never fires, the promise stays pending.
              promise.resolve("ER SDK is loaded.");
            }
          });
        } catch (Exception e) {
          promise.reject("ER initialization failed:", e.getMessage());
        }
      }
    });
  }

  @ReactMethod
  public void track(final ReadableMap eventDataMap, @NonNull final String eventId, @NonNull final String referentialId, @NonNull final ReadableMap userDataMap, final Promise promise) {
    Log.d("ERSDK", "Send event");

    try {
      EventData eventData = EventDataMapper.toEventData(eventDataMap);
      UserData userData = OpenPublicationArgs.toUserData(userDataMap);

      // If either mapper returns null, the promise is rejected and nothing is sent; any exception
      // from mapping or sending rejects with its message.
      if (eventData != null && userData != null) {
        // The event type is always elementInViewChanged, whatever the event data holds.
        ErSDK.getInstance(RNContext).trackEvent(EventType.elementInViewChanged, eventData, eventId, referentialId, userData);
        promise.resolve("ER event successfully sent.");
      } else {
        Log.d("ERSDK", "The event could not be sent.");
        promise.reject("Could not send ER event:", "The event data or the user data is null.");
      }
    } catch (Exception e) {
      promise.reject("Could not send ER event:", e.getMessage());
    }
  }
}
