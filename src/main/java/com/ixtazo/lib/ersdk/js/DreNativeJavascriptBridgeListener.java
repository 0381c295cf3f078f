/*
 * Receives the JavaScript SDK's restart and survey requests from DreNativeJavascriptBridge.
 */
package com.ixtazo.lib.ersdk.js;

public interface DreNativeJavascriptBridgeListener {
    void restart();

    void showSurvey(long id, String survey, boolean cancelable);
}
