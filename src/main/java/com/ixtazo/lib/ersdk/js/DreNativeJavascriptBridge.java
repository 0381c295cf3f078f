package com.ixtazo.lib.ersdk.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * What the JavaScript SDK calls on the app, as "ERNative". The web view calls it on a background
 * thread; a restart reloads the web view, so it is posted to the main thread.
 */
public class DreNativeJavascriptBridge {
    private final DreNativeJavascriptBridgeListener mListener;

    public DreNativeJavascriptBridge(DreNativeJavascriptBridgeListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void restart() {
        new Handler(Looper.getMainLooper()).post(mListener::restart);
    }

    @JavascriptInterface
    public void showSurvey(long id, String survey, boolean cancelable) {
        mListener.showSurvey(id, survey, cancelable);
    }
}
