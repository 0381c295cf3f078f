package com.ixtazo.lib.ersdk;

/** Told when the JavaScript SDK starts and finishes loading in its web view. */
public interface ErSdkLoadingListener {
    void onLoadStarted();

    void onLoadFinished();
}
