/*
 * Maps service reports onto view-model flows: mode picks both the target and its cast. State ints
 * become ConnectionState entries, and log messages reach the home model only.
 */
package g8

import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.os.Process
import callback.ServiceCallback
import com.evnetec.sockshttp.viewmodel.HomeViewModel
import com.evnetec.sockshttp.viewmodel.ProfileSettingsViewModel
import j8.Stats
import logging.LogMessage
import state.ConnectionState

/**
 * What the service client reports to a view model: 0 HomeViewModel (state, traffic and log
 * lines); 1 ProfileSettingsViewModel, whose settings load (are locked) while the tunnel connects.
 */
class ServiceClientCallback(private val model: Any, private val mode: Int) : ServiceCallback {
    /**
     * Log messages are posted through this handler so eventLive is set on the main thread, which
     * setValue requires.
     */
    private val main = Handler(Looper.getMainLooper())

    override fun onStateChanged(state: Int) {
        // The int is used as an ordinal; one outside the entries throws.
        val value = ConnectionState.entries[state]
        if (mode == 1) {
            (model as ProfileSettingsViewModel).loadingFlow.value = value == ConnectionState.CONNECTING
            return
        }
        val home = model as HomeViewModel
        home.connectionState.value = value
        home.connectedFlow.value = value == ConnectionState.CONNECTED
        if (value == ConnectionState.DISCONNECTED) home.busyFlow.value = false
        // Whole-uid counters from TrafficStats, refreshed only when the state changes; they can be
        // -1 where unsupported.
        home.statsFlow.value = Stats(TrafficStats.getUidRxBytes(Process.myUid()), TrafficStats.getUidTxBytes(Process.myUid()))
    }

    override fun onLogMessage(message: LogMessage) {
        if (mode == 0) main.post { (model as HomeViewModel).eventLive.value = message }
    }
}
