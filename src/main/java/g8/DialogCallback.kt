package g8

import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.os.Process
import callback.ServiceCallback
import com.evnetec.sockshttp.viewmodel.HomeViewModel
import j8.Stats
import logging.LogMessage
import state.ConnectionState

/** What the service client reports: case 0 to HomeViewModel. */
class DialogCallback(private val model: Any, private val mode: Int) : ServiceCallback {
    private val main = Handler(Looper.getMainLooper())

    override fun onStateChanged(state: Int) {
        val home = model as HomeViewModel
        val value = ConnectionState.entries[state]
        home.connectionState.value = value
        home.connectedFlow.value = value == ConnectionState.CONNECTED
        if (value == ConnectionState.DISCONNECTED) home.busyFlow.value = false
        home.statsFlow.value = Stats(TrafficStats.getUidRxBytes(Process.myUid()), TrafficStats.getUidTxBytes(Process.myUid()))
    }

    override fun onLogMessage(message: LogMessage) {
        main.post { (model as HomeViewModel).eventLive.value = message }
    }
}
