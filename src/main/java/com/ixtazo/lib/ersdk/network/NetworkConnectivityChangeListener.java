/*
 * NetworkChangeBroadcastReceiver calls this on each broadcast; a type of -1 means no network
 * capabilities.
 */
package com.ixtazo.lib.ersdk.network;

public interface NetworkConnectivityChangeListener {
    void onConnectionChanged(int networkType, boolean connected, boolean hasInternetAccess);
}
