package com.belrevik;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReplicaReaderPackage implements ReactPackage {

  /**
   * This package provides no native modules.
   *
   * @param reactContext
   * @return an empty list
   */
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return new ArrayList<>();
  }

  /**
   * @param reactContext
   * @return a list holding the replica reader view manager
   */
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // Creates a new reader manager on each call, bound to the given context.
    return Arrays.<ViewManager>asList(
              new RCTReplicaReaderManager(reactContext)
    );
  }
}
