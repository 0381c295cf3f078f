/*
 * Sends a "reject" consent action by loading a URL into a ConsentWebView, then reports back
 * through the Callback given to request. The URL comes from c_2's a, built from the config, the
 * CMP data and the "reject" argument. Each of the three listener callbacks (load error, consent
 * saved, preference expressed) ends in onComplete, so every outcome reaches the caller.
 */
package consent;

import android.content.Context;
import android.util.Log;

import com.iubenda.iab.IubendaCMPConfig;
import com.iubenda.iab.internal.data.c_2;

import storage.ConsentStorage;
import handler.ConsentHandler;
import cmp.CmpData;
import consent.webview.ConsentWebView;

public class RejectConsentHandler implements ConsentHandler, ConsentWebView.ConsentListener {

    private final IubendaCMPConfig config;
    private final CmpData cmpData;
    private final ConsentWebView sender;
    private Callback listener;

    public RejectConsentHandler(Context context, IubendaCMPConfig config, CmpData cmpData) {
        this.config = config;
        this.cmpData = cmpData;
        this.sender = new ConsentWebView(context, config);
    }


    @Override
    public void onLoadError(String url) {
        listener.onComplete(this);
    }

    @Override
    public void request(Callback listener) {
        // The listener callbacks below read this field, so it has to be stored before loadUrl
        // starts the load.
        this.listener = listener;
        String url = new c_2().a(config, cmpData, "reject");
        sender.loadUrl(url, this);
    }

    @Override
    public void onConsentSaved(String cpl) {
        Log.d("IubendaIAB", "saved Cpl");
        ConsentStorage.saveConsent(cpl);
        this.listener.onComplete(this);
    }

    @Override
    public void onPreferenceExpressed(String consentId) {
        // The time of the expressed preference is stored under the consent id before the caller is
        // told the request is complete.
        ConsentStorage.saveTimestamp(consentId, System.currentTimeMillis());
        listener.onComplete(this);
    }
}
