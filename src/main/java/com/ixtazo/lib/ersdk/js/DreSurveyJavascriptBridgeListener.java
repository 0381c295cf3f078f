/*
 * Callbacks receiving survey page actions, one per bridge method: submit, cancel, rate, email.
 */
package com.ixtazo.lib.ersdk.js;

public interface DreSurveyJavascriptBridgeListener {
    void onSurveySubmit(String data);
    void onSurveyCancel(long duration);
    void onSurveyCancelWithReason(long duration, String response);
    void onRateApp();
    void onEmail(String to);
}
