/*
 * Reads the survey id, the cancel flag and the survey data from the launching intent, then hosts
 * the page in a web view whose bridge calls the listener methods here. Each outcome goes to the
 * ErSDK singleton before the activity finishes, while rate and email hand off to other apps.
 */
package com.ixtazo.lib.ersdk.survey;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixtazo.lib.ersdk.ErSDK;
import com.ixtazo.lib.ersdk.helper.Constants;
import com.ixtazo.lib.ersdk.helper.FileHelper;
import com.ixtazo.lib.ersdk.js.DreSurveyJavascriptBridge;
import com.ixtazo.lib.ersdk.js.DreSurveyJavascriptBridgeListener;

import app.R;

/**
 * Shows a survey the JavaScript SDK asks for: the SDK's survey page, given the survey as its
 * "survey" parameter. The page answers through "SurveyNative"; the answer or the cancel goes back
 * to the SDK and the survey closes. Back cancels it only when it is cancelable.
 */
public class SurveyActivity extends Activity implements DreSurveyJavascriptBridgeListener {
    private long mSurveyId;
    private boolean mCancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_survey);
        // A missing extras bundle is replaced by an empty one, so the id reads 0, cancelable reads
        // false and the data reads null.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        mSurveyId = extras.getLong(Constants.Survey.BUNDLE_SURVEY_ID);
        mCancelable = extras.getBoolean(Constants.Survey.BUNDLE_SURVEY_CANCELABLE);

        WebView webView = findViewById(R.id.webViewSurvey);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(new DreSurveyJavascriptBridge(this), Constants.JSBridge.BRIDGE_ER_SURVEY);
        // appendQueryParameter URL-encodes the survey text, so the text may carry JSON or spaces.
        webView.loadUrl(Uri.fromFile(FileHelper.getSurveyIndexFile(this)).buildUpon()
                .appendQueryParameter("survey", extras.getString(Constants.Survey.BUNDLE_SURVEY_DATA)).build().toString());
    }

    @Override
    public void onBackPressed() {
        // Because super is not called, Back does nothing on a non-cancelable survey; a cancelable
        // one cancels with a duration of 0.
        if (mCancelable) {
            onSurveyCancel(0);
        }
    }

    @Override
    public void onSurveySubmit(String data) {
        ErSDK.getInstance(this).submitSurvey(data);
        finish();
    }

    @Override
    public void onSurveyCancel(long duration) {
        ErSDK.getInstance(this).cancelSurvey(mSurveyId);
        finish();
    }

    @Override
    public void onSurveyCancelWithReason(long duration, String response) {
        ErSDK.getInstance(this).cancelSurveyWithReason(mSurveyId, response);
        finish();
    }

    @Override
    public void onRateApp() {
        try {
            // When no store app can open the market link, the exception is swallowed and the
            // survey stays open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void onEmail(String to) {
        try {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
