/*
 * Registers the SDK bridge with React Native: the package contributes one native module,
 * ErSdkModule, built for the given application context, and no view managers.
 */
package com.tortara;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ErSdkPackage implements ReactPackage {

  @NonNull
  @Override
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {

    List<NativeModule> mods = new ArrayList<>();

    mods.add(new ErSdkModule(reactContext));

    return mods;
  }

  @NonNull
  @Override
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    // No native UI is exported, so this package adds nothing to the view manager registry.
    return Collections.emptyList();
  }
}
