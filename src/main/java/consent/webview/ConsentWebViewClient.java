/*
 * Drives a consent page inside a WebView. Page scripts call the annotated emit and popup methods,
 * which hop to the main thread and dispatch by event name to local handlers, subclass hooks and
 * every listener registered in CmpScripts. On jsready it pushes the configuration and preferences
 * into the page; on csready it marks the consent screen loaded and may push stored preferences.
 * Navigations are split into consent-scheme links, pages that load in place and external links. A
 * timer started in the constructor reports an error if jsready has not arrived within the
 * configured timeout.
 */
package consent.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iubenda.iab.IubendaCMPConfig;
import com.iubenda.iab.IubendaCMP;
import com.iubenda.iab.b_2;

import app.consent.ConsentPreferences;
import app.settings.AppSettings;
import consent.cmp.CmpScripts;
import publication.OpenPublicationResult;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ConsentWebViewClient extends WebViewClient {
    private final IubendaCMPConfig config;
    private final WebView webView;

    /**
     * Created without a Looper argument, so it posts to the Looper of the constructing thread;
     * that thread must be the main thread for the posts below to switch threads.
     */
    private final Handler mainHandler = new Handler();
    private Timer timeoutTimer;
    /**
     * Volatile because it is written on the main thread and read on the timer's background thread.
     */
    private volatile boolean jsReady = false;
    /**
     * Set only when the csready parameter mentions callback.onCplSaved; until then onCplSaved
     * events are ignored.
     */
    private boolean cplSaved = false;
    private boolean csReady;

    private final String injectedStyle;
    private final String csConfiguration;
    private final String storedPreferences;
    private final String sdkScript;

    @JavascriptInterface
    public void emit(final String eventName) {
        emit(eventName, null);
    }

    @JavascriptInterface
    public void emit(final String eventName, final String param) {
        // Runs on the JavaScript bridge thread, so it only logs and posts, and does no WebView
        // work here.
        Log.d(TAG, "emit: event=" + eventName + ", param=" + param);

        // Need to switch onto main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleJsEvent(eventName, param);
            }
        });
    }

    @JavascriptInterface
    public void largePopup() {
        // Need to switch onto main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onLargePopupRequested();
            }
        });
    }

    @JavascriptInterface
    public void smallPopup() {
        // Need to switch onto main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSmallPopupRequested();
            }
        });
    }

    public ConsentWebViewClient(Context context, WebView webView,
                                IubendaCMPConfig config) {
        this.webView = webView;
        this.config = config;

        AppSettings settings = new AppSettings(context);

        sdkScript = settings.getSdkScript(OpenPublicationResult.DEFAULT);
        injectedStyle = CmpScripts.buildInjectedStyle(config);
        csConfiguration = CmpScripts.buildCsConfiguration(config);
        String consent_itp = new ConsentPreferences(context).getPreferences();
        // Each CR or LF becomes a space so the preferences fit inside a single JavaScript
        // statement later; a CRLF pair becomes two spaces.
        consent_itp=consent_itp.replaceAll("([\r\n])"," ");
        storedPreferences = consent_itp;

        // Must follow the config assignment, since the timer task reads the timeout from it.
        startTimeoutTimer();
    }

    private void startTimeoutTimer() {
        timeoutTimer = new Timer();

        // Simulate error on timeout if jsReady event not triggered
        if (!jsReady) {
            // Runs once on the Timer's own thread; with a timeout of 5000, b on each listener
            // receives the text jsReady event is not triggered after 5000 milliseconds.
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!jsReady) {
                        for (b_2 listener : CmpScripts.listeners.keySet()) {
                            listener.b("jsReady event is not triggered after " +
                                    config.getFatalErrorTimeout() + " milliseconds");
                        }
                    }
                }
            }, config.getFatalErrorTimeout());
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, "Page started: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "Page finished: " + url);

        injectStyle();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        Log.d(TAG, "Received Error for url " + failingUrl + ": " + description);
        handleLoadError(failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        Log.d(TAG, "SSL Error for url " + error.getUrl() + ": " + error.toString());
        // Cancelling stops the load instead of proceeding past the certificate error, which is
        // then reported like any other load failure.
        handler.cancel();
        handleLoadError(error.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrlOverride(view, url);
    }

    public boolean shouldPreventDismissBeforeLoad() {
        // True only while csready has not arrived and the config asks to prevent dismissal.
        return !csReady && config.getPreventDismissWhenLoaded();
    }

    public boolean shouldAcceptOnDismiss() {
        // Needs both the accept flag and a loaded consent screen; shouldRejectOnDismiss is exactly
        // its negation, so exactly one of the two is true.
        return config.getAcceptIfDismissed() && csReady;
    }

    public boolean shouldRejectOnDismiss() {
        return !config.getAcceptIfDismissed() || !csReady;
    }

    public boolean shouldPreventDismissAfterLoad() {
        // False before csready whatever the config says, so this and the before-load query are
        // never both true.
        if (!csReady) {
            return false;
        } else {
            return config.getPreventDismissWhenLoaded();
        }
    }

    public void closeNotice() {
        // Asks the page to close the notice, then calls c on every listener without waiting for
        // the script to finish.
        evaluateScript("window.closeNotice();");

        for (b_2 listener : CmpScripts.listeners.keySet()) {
            listener.c();
        }
    }

    public boolean isPreventDismissWhenLoaded() { return config.getPreventDismissWhenLoaded(); }

    // region Error handling
    protected void handleLoadError(String url) {
        // url must be non-null; failures for favicon requests are ignored so a missing icon is not
        // reported as a page load error.
        if (!url.contains("favicon.ico")) {
            onLoadError(url);
        }
    }

    protected void onLoadError(String message) {

    }

    /**
     * @param view The webview.
     * @param url The URL.
     * @return Whether or not to consume the click event.
     */
    protected boolean handleUrlOverride(WebView view, String url) {
        Uri uri;
        // Null or unparsable URLs return false, which lets the WebView load them normally.
        if (url == null)  {
            return false;
        }
        try {
            uri = Uri.parse(url);
        }
        catch (Exception ex) {
            return false;
        }

        // Every consent-scheme URI is consumed, but only one whose host is link leads to a
        // callback.
        if ("consent".equals(uri.getScheme()))
        {
            handleLinkUri(uri);
            return true;
        }
        else {
            // Any URI that is not on the iubenda domain, including one with no host at all, goes
            // to onExternalLink and is kept out of the WebView; only iubenda pages load in place.
            if (!isIubendaHost(uri.getHost())) {
                onExternalLink(uri);
                return true;
            }
        }

        return false;
    }

    private static boolean isIubendaHost(String host) {
        if (host == null) {
            return false;
        }
        String normalized = host.toLowerCase(Locale.ROOT);
        // Matches the bare domain and any subdomain; a host that merely ends in the same letters
        // without the leading dot does not match.
        return normalized.equals("iubenda.com") || normalized.endsWith(".iubenda.com");
    }

    protected void onExternalLink(Uri uri) {

    }
    // endregion

    private void evaluateScript(String script) {
        // The SDK script is prepended to every snippet, so it is evaluated again each time before
        // the snippet's calls run.
        webView.evaluateJavascript(this.sdkScript + " " + script, null);
    }

    private void handleCsReady(String param) {
        // Marks the consent screen as loaded, which changes the answers of all four dismiss
        // queries.
        csReady = true;

        if (CmpScripts.isFeatureEnabled("SETSTOREPREFERENCES")) {
            String storePreferences = CmpScripts.getStorePreferences();

            if (storePreferences != null) {
                // Unwraps a JSON object stored as a quoted string by dropping a quote before an
                // opening brace and after a closing one, so it is passed as an object literal; a
                // null value is passed as the literal null.
                storePreferences = storePreferences.replace("\"{", "{")
                        .replace("}\"", "}");
            }

            Log.d(TAG, "setting Store Preferences: " + storePreferences);
            evaluateScript("window.setStorePreferences(" + storePreferences + ");");
        }

        if (param != null && param.contains("callback.onCplSaved")) {
            cplSaved = true;
        }
    }

    private void handleLinkUri(Uri uri) {
        // The host check ignores case; the url query parameter, or null if it is absent, goes to
        // onLinkClicked.
        if ("link".equalsIgnoreCase(uri.getHost())) {
            onLinkClicked(uri.getQueryParameter("url"));
        }
    }

    /**
     * Occurs when the user has clicked a link. Override in implementing classes.
     * @param url string representation of the url
     */
    protected void onLinkClicked(String url) {

    }

    /**
     * Handles events from the Javascript
     * @param event The name of the event.
     * @param param The event parameter passed as string
     */
    private void handleJsEvent(String event, String param) {
        Log.d(TAG, "received event from JS: " + event);

        // event must be non-null, since a switch on a null string throws; unlisted names are
        // ignored, and matching is case-sensitive.
        switch (event) {
            case "jsready": {
                handleJsReady();
                break;
            }

            case "csready": {
                handleCsReady(param);

                // csready and onReady both call d on the listeners; only csready also updates
                // local state.
                for (b_2 listener : CmpScripts.listeners.keySet()) {
                    listener.d(param);
                }

                break;
            }

            case "onPreferenceExpressed": {
                handlePreferenceExpressed(param);

                for (b_2 listener : CmpScripts.listeners.keySet()) {
                    listener.e(param);
                }

                break;
            }

            case "onCplSaved": {
                // No listener call here: a save is reported only through onConsentSaved, and only
                // after cplSaved was set.
                handleCplSaved(param);
                return;
            }

            case "on2ndLayerShown": {
                for (b_2 listener : CmpScripts.listeners.keySet()) {
                    listener.f(param);
                }

                break;
            }

            case "onBannerShown": {
                for (b_2 listener : CmpScripts.listeners.keySet()) {
                    listener.h(param);
                }

                break;
            }

            case "onReady": {
                for (b_2 listener : CmpScripts.listeners.keySet()) {
                    listener.d(param);
                }

                break;
            }

            case "onFatalError": {
                for (b_2 listener : CmpScripts.listeners.keySet()) {
                    listener.b(param);
                }

                break;
            }

            case "onStartupFailed": {
                for (b_2 listener : CmpScripts.listeners.keySet()) {
                    listener.g(param);
                }

                break;
            }

            case "onError": {
                for (b_2 listener : CmpScripts.listeners.keySet()) {
                    listener.a(param);
                }

                break;
            }
        }
    }

    private void handleJsReady() {
        jsReady = true;

        Log.d(TAG, "JS ready");
        Log.d(TAG, "setting CS Configuration: " + csConfiguration);

        // When consent must be asked or renewed, or the ACCEPT or REJECT feature is on,
        // setPreference gets no argument; otherwise it receives the stored preferences, already
        // flattened to one line.
        if (IubendaCMP.shouldAskConsent() || IubendaCMP.shouldRenewConsent() ||
                CmpScripts.isFeatureEnabled("ACCEPT") || CmpScripts.isFeatureEnabled("REJECT")) {
            evaluateScript("window.setCSConfiguration(" + csConfiguration + ");"
                    + "window.setPreference();");
        } else {
            evaluateScript("window.setCSConfiguration(" + csConfiguration + ");"
                    + "window.setPreference(" + storedPreferences + ");");
        }
    }

    private void handleCplSaved(String param) {
        if (cplSaved) {
            Log.d(TAG, "Cpl Saved");
            onConsentSaved(param);
        }
    }

    public boolean isCplSaved() {
        return cplSaved;
    }

    private void handlePreferenceExpressed(String param) {
        Log.d(TAG, "Preference expressed:\n" + param);
        onPreferenceExpressed(param);
    }

    private void injectStyle() {
        if (injectedStyle != null) {
            // Backslashes are escaped first so the ones added for quotes and line breaks are not
            // doubled; the result then fits inside a single-quoted JavaScript string.
            evaluateScript("sdk_injectStyle('" + injectedStyle.replace("\\", "\\\\")
                    .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "');");
        }
    }

    /**
     * Called on the main thread, only for onCplSaved events that arrive after cplSaved is set.
     */
    protected abstract void onConsentSaved(String param);

    protected abstract void onPreferenceExpressed(String param);

    /**
     * Called on the main thread when the page calls largePopup; does nothing unless overridden.
     */
    protected void onLargePopupRequested() {

    }

    /**
     * Main-thread counterpart for smallPopup; empty unless a subclass overrides it.
     */
    protected void onSmallPopupRequested() {

    }

    private static final String TAG = "IubendaIAB";
}
