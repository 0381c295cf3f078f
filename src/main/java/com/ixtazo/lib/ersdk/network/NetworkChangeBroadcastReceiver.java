/*
 * On each broadcast it queries ConnectivityManager afresh instead of reading the intent, then
 * reports the active network's type, its presence and its internet capability to the listener.
 */
package com.ixtazo.lib.ersdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** Tells its listener the active network's type and state on each connectivity broadcast. */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
    private final NetworkConnectivityChangeListener mListener;

    public NetworkChangeBroadcastReceiver(NetworkConnectivityChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        // No capabilities give -1 and Wi-Fi gives TYPE_WIFI; any other transport, Ethernet or VPN
        // included, is reported as TYPE_MOBILE.
        int type = capabilities == null ? -1
                : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? ConnectivityManager.TYPE_WIFI
                : ConnectivityManager.TYPE_MOBILE;
        // connected needs only an active network, so it can be true while the capabilities are
        // null and the type is -1.
        mListener.onConnectionChanged(type, network != null,
                capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
    }
}
