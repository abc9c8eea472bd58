/*
 * Backs the logs screen with the formatted log list, the saved logs filter, the debug-mode
 * setting, and the current network's IPv4 address and bandwidth. The network values come from a
 * ConnectivityManager callback. The view model registers that callback when the lifecycle it
 * observes starts and unregisters it when it stops, so it must be added as an observer to that
 * lifecycle. Callbacks arrive off the main thread, hence postValue on localIp and
 * showSpeedNetwork.
 */
package com.evnetec.sockshttp.viewmodel

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.evnetec.sockshttp.R
import configuration.SettingsRepository
import holder.ValueHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import logging.LogFormatter
import logging.LogRepository
import java.net.Inet4Address

class LogsViewModel(application: Application, settings: ValueHolder<SettingsRepository>, logSource: LogRepository, logFormatter: LogFormatter, private val repository: LogRepository, private val formatter: LogFormatter, private val savedStateHandle: SavedStateHandle): AndroidViewModel(application), LifecycleEventObserver {


    /**
     * Kept in the SavedStateHandle under SAVED_STATE_SHOW_OPTIONS, so the options panel's
     * visibility survives process recreation; it is false when nothing is stored.
     */
    @JvmField
    val logsOptionsVisibility = savedStateHandle.getLiveData<Boolean>(SAVED_STATE_SHOW_OPTIONS, false)

    private val selectedFilter = MutableStateFlow<String?>(null)
    val displayLogs = logSource.logger.logFlow.asLiveData()
    /**
     * Each new log list from the logger is run through logFormatter before display.
     */
    @JvmField
    val filteredLogs = displayLogs.map { logs -> logFormatter.format(logs) }
    val selectedFilterLive = selectedFilter.asLiveData()

    /**
     * A null logsFilter reaches observers as an empty string.
     */
    val settingsState = settings.value.settingsFlow()
        .map { it.logsFilter }
        .asLiveData()
        .map { filter -> filter.orEmpty() }

    private val settingsRepository = settings.value

    /** The debug-mode setting, shown and set by the logs screen's switch. */
    @JvmField
    val debugMode = settingsRepository.settingsFlow().map { it.debugMode }.asLiveData()

    /** The device's IPv4 address on the last network that came up. */
    @JvmField
    val localIp = MutableLiveData<String>()

    /** That network's estimated down/up bandwidth, as text. */
    @JvmField
    val showSpeedNetwork = MutableLiveData<String>()

    fun setDebugMode(enabled: Boolean) = settingsRepository.setDebugMode(enabled)

    private fun showNetwork(network: Network?) {
        val manager = connectivityManager
        // Takes the first IPv4 address among the network's link addresses. A null network, a
        // missing manager or no IPv4 address each leave both outputs as empty strings.
        val address = network?.let { manager?.getLinkProperties(it) }?.linkAddresses
            ?.map { it.address }
            ?.firstOrNull { it is Inet4Address }
        val capabilities = network?.let { manager?.getNetworkCapabilities(it) }
        localIp.postValue(address?.hostAddress.orEmpty())
        showSpeedNetwork.postValue(capabilities?.let {
            // The downstream and upstream figures fill logs_speed's two arguments in that order,
            // both in kbps; for example, 10000 and 2000.
            getApplication<Application>().getString(R.string.logs_speed, it.linkDownstreamBandwidthKbps, it.linkUpstreamBandwidthKbps)
        }.orEmpty())
    }


    private var connectivityManager: ConnectivityManager? = null

    @Suppress("DEPRECATION")
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            showNetwork(network)
        }
        override fun onLost(network: Network) {
            // Losing a network passes null, which clears both the address and the speed text.
            showNetwork(null)
        }
    }

    override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Fetched on each start and dropped on stop, so showNetwork sees a null manager
                // between a stop and the next start.
                connectivityManager = getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkRequest = NetworkRequest.Builder().build()

                connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)

            }
            Lifecycle.Event.ON_STOP -> {
                // Each stop unregisters the same callback object that the preceding start
                // registered.
                connectivityManager?.unregisterNetworkCallback(networkCallback)
                connectivityManager = null
            }
            else -> {}
        }
    }

    companion object {
        private const val SAVED_STATE_SHOW_OPTIONS = "logsoptionsvisibility"
    }

}
