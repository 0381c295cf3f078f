/*
 * Hosts a consent page in a WebView and relays its events to one listener. The constructor builds
 * the view on the application context, enables JavaScript and registers one client object as both
 * the page's JavaScript bridge and its WebViewClient. loadUrl then records the listener and starts
 * loading. The nested client classes add listener forwarding, request-based URL overriding and
 * request-based error reporting on top of the shared base client.
 */
package consent.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iubenda.iab.IubendaCMPConfig;

public class ConsentWebView {
    private final WebView webView;
    private ConsentWebViewClient client;
    private ConsentListener listener;

    public ConsentWebView(Context context, IubendaCMPConfig config) {
        // Built on the application context, so the view does not keep a reference to the context
        // passed in.
        webView = new WebView(context.getApplicationContext());

        // The client's timeout timer starts in its constructor, so the countdown begins here
        // rather than at loadUrl.
        client = createClient(context, webView, config);

        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the client's annotated emit and popup methods through this name.
        webView.addJavascriptInterface(client, "iubenda_sdk");
        webView.setWebViewClient(client);
    }

    private ConsentWebViewClient createClient(Context context, WebView view, IubendaCMPConfig config) {
        return new ModernErrorClient(context, view, config);
    }

    public void loadUrl(String url, ConsentListener listener) {
        // Set before loading so callbacks from this load reach it; callbacks that arrive before
        // the first loadUrl are dropped by the null checks below.
        this.listener = listener;
        webView.loadUrl(url);
    }

    /**
     * Forwards the base client's hooks to whichever listener is current; the load-error message it
     * passes on is the failing URL.
     */
    private class CallbackClient extends ConsentWebViewClient {

        public CallbackClient(Context context, WebView view, IubendaCMPConfig config) {
            super(context, view, config);
        }

        @Override
        protected void onConsentSaved(String param) {
            if (listener != null) {
                listener.onConsentSaved(param);
            }
        }

        @Override
        protected void onLoadError(String message) {
            if (listener != null) {
                listener.onLoadError(message);
            }
        }

        @Override
        protected void onPreferenceExpressed(String param) {
            if (listener != null) {
                listener.onPreferenceExpressed(param);
            }
        }
    }

    private class UrlOverrideClient extends CallbackClient {

        public UrlOverrideClient(Context context, WebView view, IubendaCMPConfig config) {
            super(context, view, config);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Sends request-based navigations through the same check the base class uses for the
            // string overload.
            return handleUrlOverride(view, String.valueOf(request.getUrl()));
        }
    }

    private class ModernErrorClient extends UrlOverrideClient {
        public ModernErrorClient(Context context, WebView view, IubendaCMPConfig config) {
            super(context, view, config);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Both request-based error callbacks report the request URL through the base handler,
            // which skips favicon requests.
            handleLoadError(request.getUrl().toString());
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            handleLoadError(request.getUrl().toString());
        }
    }

    public interface ConsentListener {
        void onConsentSaved(String param);
        void onPreferenceExpressed(String param);
        void onLoadError(String message);
    }
}
