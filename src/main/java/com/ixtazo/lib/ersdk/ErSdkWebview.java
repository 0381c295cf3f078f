/*
 * Hosts a hidden WebView that runs a JavaScript SDK and forwards native calls into it. The host
 * calls initSdkWebView on the UI thread, then loadJavascriptSDK. That loads the bundled
 * dre_index.html asset with the SDK script path filled in from SdkDownloader. When the page
 * finishes, the WebViewClient initializes the script with the current tag and notifies the loading
 * listener. Survey, tracking and storage calls become javascript: URLs with Gson-encoded
 * arguments, while the page reaches native code through the ERNative bridge, whose listener
 * methods here are restart and showSurvey.
 */
package com.ixtazo.lib.ersdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtazo.lib.ersdk.download.SdkDownloader;
import com.ixtazo.lib.ersdk.elements.EventData;
import com.ixtazo.lib.ersdk.elements.EventType;
import com.ixtazo.lib.ersdk.elements.devicecontext.DeviceContext;
import com.ixtazo.lib.ersdk.elements.userdata.UserData;
import com.ixtazo.lib.ersdk.helper.DreLogger;
import com.ixtazo.lib.ersdk.helper.FileHelper;
import com.ixtazo.lib.ersdk.helper.Utils;
import com.ixtazo.lib.ersdk.js.DreNativeJavascriptBridge;
import com.ixtazo.lib.ersdk.js.DreNativeJavascriptBridgeListener;
import com.ixtazo.lib.ersdk.survey.SurveyActivity;

import java.io.IOException;
import java.util.Date;

public class ErSdkWebview implements DreNativeJavascriptBridgeListener {

    private static final String TAG = "ErSDK.Webview";
    /**
     * Tag of the last loadJavascriptSDK call; null until the first load, reused by restart and
     * compared case-insensitively to decide whether stored data must be flushed.
     */
    private String mErTAG;
    private Context mContext;
    private ErSdkLoadingListener mLoadingListener;
    private WebView mWebview;
    private final Gson mGson;
    /**
     * Set each time loadJavascriptSDK starts a page load and null before the first one.
     */
    private Date mLastInitTime;

    public ErSdkWebview(Context context) {
        DreLogger.debug(TAG, "Running ErSdkWebView constructor");

        mContext = context;
        mWebview = new WebView(mContext);

        // With HTML escaping disabled, characters such as <, > and = stay literal in the JSON
        // written into javascript: URLs instead of becoming unicode escapes; quotes and
        // backslashes are still escaped.
        mGson = new GsonBuilder().disableHtmlEscaping().create();
        DreLogger.debug(TAG, "ErSdkWebView constructor finished");
    }


    /**
     * Make sure this is executed on the UI Thread!!!
     */
    protected void initSdkWebView() {
        DreLogger.debug(TAG, "initSdkWebView()");

        // The SDK page needs JavaScript and DOM storage; LOAD_NO_CACHE makes each load bypass the
        // HTTP cache.
        mWebview.getSettings().setJavaScriptEnabled(true);

        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebview.getSettings().setDatabaseEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAllowFileAccess(true);

        // Remote inspection of this WebView is turned on only when the host app is built
        // debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        if (Utils.isContentAccessSupported()) {
            mWebview.getSettings().setAllowContentAccess(true);
        }

        mWebview.getSettings().setBlockNetworkLoads(false);

        if (Utils.isFileUrlAccessSupported()) {
            mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebview.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                DreLogger.debug(TAG, "onLoadResource: " + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DreLogger.debug(TAG, "page finished " + url);
                // Only the SDK host page triggers initialization; this URL is the base URL given
                // to loadDataWithBaseURL, so other pages loaded later do not re-initialize the
                // script.
                if (url.equals("file:///android_asset/dre_index.html")) {

                    sdkJavascriptInit(mErTAG, ErSDK.isLoggingEnabled(), ErSDK.getDebugUrl());

                    // The listener is null when the load came from restart, so those reloads
                    // notify no one.
                    if (mLoadingListener != null) {
                        mLoadingListener.onLoadFinished();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DreLogger.debug(TAG, "page started " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DreLogger.debug(TAG, "shouldOverrideUrlLoading " + url);
                // Returning false lets the WebView load every navigation itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                DreLogger.error(TAG, "error code:" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {


            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                DreLogger.debug(TAG, "onConsoleMessage " + consoleMessage.message());
                // Returning true marks each console message as handled once it has been logged.
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                DreLogger.debug(TAG, "onJsAlert " + message);
                // Alerts are confirmed at once and no dialog appears, so page scripts that call
                // alert continue without user input.
                result.confirm();
                return true;
            }
        });


        // Gives the bridge this object as its listener and exposes it to page scripts as ERNative.
        // Injected interfaces are seen by pages loaded afterwards, so this has to run before
        // loadJavascriptSDK.
        mWebview.addJavascriptInterface(new DreNativeJavascriptBridge(this),
                "ERNative");
    }

    protected void loadJavascriptSDK(String erTag, ErSdkLoadingListener loadingListener)
        throws IOException {
        DreLogger.debug(TAG, "loadJavascriptSDK() with erTag: " + erTag);

        mLoadingListener = loadingListener;

        if (mLoadingListener != null) {
            mLoadingListener.onLoadStarted();
        }

        // The reset runs in the page that is currently loaded, before the new load replaces it; on
        // the first call mErTAG is null, so nothing is flushed. Example: "ABC" then "abc" keeps
        // storage, "abc" then "xyz" resets it.
        if (mErTAG != null && !mErTAG.toLowerCase().equals(erTag.toLowerCase())) {
            DreLogger.debug(TAG, "erTag changed, flush data");
            sdkJavascriptResetStorage();
        }

        mErTAG = erTag;

        // The placeholder receives the downloaded script path if one was saved, otherwise the
        // bundled asset URL.
        String html = Utils.readAssetFile("dre_index.html", mContext);
        if (html != null) {
            html = html
                    .replace("@DRE_SDK_PATH@", SdkDownloader.getInstance(mContext).getSdkUrl());
        }

        // The asset base URL gives the page a file origin and is the URL that onPageFinished
        // checks for.
        mWebview.loadDataWithBaseURL("file:///android_asset/dre_index.html", html, "text/html", "UTF-8", null);

        mLastInitTime = new Date();
    }

    public Date getLastInitTime() {
        return mLastInitTime;
    }

    protected void cancelSurvey(long id) {
        DreLogger.debug(TAG, "cancelSurvey()");
        sdkJavascriptCancelSurvey(id);
    }

    protected void cancelSurveyWithReason(long id, String reason) {
        DreLogger.debug(TAG, "sdkJavascriptCancelSurvey()");
        // Gson turns reason into a quoted JS string literal, and a null reason becomes the literal
        // null.
        runJavascript("javascript:TwipeER.cancelSurvey(" + id + "," + toJsString(reason) + ")");
    }

    protected void submitSurvey(String data) {
        DreLogger.debug(TAG, "submitSurvey()");
        sdkJavascriptSubmitSurvey(data);
    }

    protected void trackEvent(@NonNull EventType event, @NonNull EventData data, String ident,
                               String comment, UserData userData, DeviceContext deviceContext) {
        DreLogger.debug(TAG, "track:" + event + ", " + ident + ", " + comment);

        // Builds the comma-separated argument list for track: the enum name in quotes, then data,
        // ident, comment, userData and deviceContext as JSON. Example: event OPEN, ident "a" and
        // comment null give "OPEN", {...}, "a", null, followed by the three JSON values.
        String track = "\"" + event.name() + "\"" + ", " + mGson.toJson(data) + ", " +
                toJsString(ident) + ", " + toJsString(comment) + ", " +
                mGson.toJson(userData) + ", " + mGson.toJson(deviceContext);
        sdkJavascriptTrack(track);
    }


    @Override
    public void restart() {
        DreLogger.debug(TAG, "restart() with erTag: " + mErTAG);

        // The null listener also clears any listener set by an earlier load, and an IOException
        // from reading the asset is only printed.
        if (ErSDK.hasInternetAccess()) {
            try {
                loadJavascriptSDK(mErTAG, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            DreLogger.warn(TAG, "SDK has no internet access, restart is skipped!");
        }
    }

    protected void resetStorage() {
        DreLogger.debug(TAG, "resetStorage()");
        sdkJavascriptResetStorage();
    }

    @Override
    public void showSurvey(long id, final String survey, final boolean cancelable) {
        DreLogger.debug(TAG, "showSurvey()");

        // Without the extracted survey index page there is nothing to show, so the request is
        // dropped after a warning.
        if (!FileHelper.getSurveyIndexFile(mContext).exists()) {
            DreLogger.warn(TAG, "Survey index.html does not exist!");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_SURVEY_DATA", survey);
        bundle.putLong("BUNDLE_SURVEY_ID", id);
        bundle.putBoolean("BUNDLE_SURVEY_CANCELABLE", cancelable);

        Intent intent = new Intent(mContext, SurveyActivity.class);
        // NEW_TASK lets startActivity work from a non-Activity context; CLEAR_TOP brings an
        // existing SurveyActivity forward, and NO_HISTORY keeps it off the back stack once the
        // user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    protected void runJavascript(String javascript) {
        DreLogger.debug(TAG, "runJavascript: " + javascript);
        // loadUrl with a javascript: URL evaluates the script in the current page instead of
        // navigating. Calls made before the SDK page has finished loading run against whatever
        // page is present.
        if (mWebview != null) {
            mWebview.loadUrl(javascript);
        }
    }

    private void sdkJavascriptInit(String erTag, boolean isLoggingEnabled, String debugUrl) {
        DreLogger.debug(TAG, "sdkJavascriptInit() with erTag: " + erTag);

        ErTag tag = new ErTag(erTag);
        tag.setDebug(isLoggingEnabled);
        // A null debug URL becomes an empty string so the field is serialized. Example JSON:
        // {"tag":"abc","debug":false,"debugStreamURL":""}.
        tag.setDebugStreamURL(debugUrl == null ? "" : debugUrl);

        runJavascript("javascript:TwipeER.initialize(" + mGson.toJson(tag) + ")");
    }

    private void sdkJavascriptResetStorage() {
        DreLogger.debug(TAG, "sdkJavascriptResetStorage()");
        runJavascript("javascript:TwipeER.resetStorage()");
    }

    private void sdkJavascriptSubmitSurvey(String survey) {
        DreLogger.debug(TAG, "sdkJavascriptSubmitSurvey()");
        String submit = "javascript:TwipeER.submitSurvey(" + toJsString(survey) + ")";
        runJavascript(submit);
    }

    private void sdkJavascriptCancelSurvey(long id) {
        DreLogger.debug(TAG, "sdkJavascriptCancelSurvey()");
        runJavascript("javascript:TwipeER.cancelSurvey(" + id + ")");
    }

    private void sdkJavascriptTrack(String data) {
        DreLogger.debug(TAG, "sdkJavascriptTrack()");
        // data is inserted unchanged, so callers pass already-encoded JS arguments such as the
        // list built in trackEvent.
        String submit = "javascript:TwipeER.track(" + data + ")";
        runJavascript(submit);
    }

    /**
     * Encodes a Java string as a quoted, escaped JSON string literal that can be used directly as
     * a JS argument.
     */
    private String toJsString(String value) {
        return mGson.toJson(value);
    }
}
