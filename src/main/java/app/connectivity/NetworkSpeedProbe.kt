package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import core.ServiceLocator

/** Reports what the active network says of its speed, for the support logs. */
object NetworkSpeedProbe {

    /** The active network's estimated bandwidth, down and up, or "unknown". */
    fun measure(): String {
        val manager = ServiceLocator.appContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities: NetworkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "unknown"
        return "${capabilities.linkDownstreamBandwidthKbps} kbps down, ${capabilities.linkUpstreamBandwidthKbps} kbps up"
    }
}
