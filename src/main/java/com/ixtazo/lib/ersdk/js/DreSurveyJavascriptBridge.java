/*
 * Exposes methods to JavaScript in a WebView and forwards each call to the listener given at
 * construction; when that listener is null, calls are ignored.
 */
package com.ixtazo.lib.ersdk.js;

import android.webkit.JavascriptInterface;

public class DreSurveyJavascriptBridge {

    private DreSurveyJavascriptBridgeListener mListener;

    public DreSurveyJavascriptBridge(DreSurveyJavascriptBridgeListener mListener) {
        this.mListener = mListener;
    }

    @JavascriptInterface
    public void submitSurvey(String data) {
        if (mListener != null)
            mListener.onSurveySubmit(data);
    }

    /**
     * The int duration widens to the listener's long parameter.
     */
    @JavascriptInterface
    public void cancelSurvey(int duration) {
        if (mListener != null)
            mListener.onSurveyCancel(duration);
    }

    /**
     * This overload, taking a response, routes to the cancel-with-reason callback instead.
     */
    @JavascriptInterface
    public void cancelSurvey(int duration, String response) {
        if (mListener != null)
            mListener.onSurveyCancelWithReason(duration, response);
    }

    @JavascriptInterface
    public void rateApp() {
        if (mListener != null)
            mListener.onRateApp();
    }

    @JavascriptInterface
    public void email(String to) {
        if (mListener != null)
            mListener.onEmail(to);
    }
}
