package network

import android.net.ConnectivityManager
import android.net.Network
import com.evnetec.sockshttp.vpnbase.service.TunnelSshService

/** Tells the service each time the device's networks change. */
class NetworkCallbackHandler(private val service: TunnelSshService) : ConnectivityManager.NetworkCallback() {
    /**
     * Gaining or losing any network makes the service re-check. Which network changed is not
     * passed on.
     */
    override fun onAvailable(network: Network) = service.updateNetworkStatus()

    override fun onLost(network: Network) = service.updateNetworkStatus()
}
