package configuration

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import kotlinx.coroutines.flow.Flow
import settings.VpnSettings
import util.flowOf
import x7.StateRepo
import y7.DataRepo
import z7.SourceRepo

/** The user's settings: the preference screens' values in the default shared preferences. */
class SettingsRepository(context: Context) : DataRepo<SettingsRepository.Settings> {
    @JvmField
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Every field falls back to its default when the key is missing.
     */
    fun vpnSettings() = VpnSettings(
        mtu = int("sizeMtuKey", 1500),
        socks5Local = prefs.getString("socks5LocalKey", null) ?: "127.0.0.1",
        splitTunneling = prefs.getBoolean("enableSplitTunneling", false),
        excludedIps = prefs.getStringSet(EXCLUDED_IPS, null).orEmpty().sorted(),
        excludedApps = prefs.getStringSet(EXCLUDED_APPS, null).orEmpty().sorted(),
        reconnectTries = int("sshReconnectTry", 3),
        reconnectTime = int("sshReconnectTime", 5),
        keepAlive = int("keepAliveTimeKey", 0),
    )

    /** The settings' current values, then again on every change of the preferences. */
    fun settingsFlow(): Flow<Settings> = prefs.flowOf { settings() }

    /**
     * The same flow as settingsFlow.
     */
    override fun observe() = settingsFlow()

    /** The connection settings, again on every change. */
    @JvmField
    val vpn = object : StateRepo<VpnSettings> {
        override fun observe() = prefs.flowOf { vpnSettings() }
    }

    /**
     * apply updates the in-memory values at once and writes the file in the background.
     */
    fun setDebugMode(enabled: Boolean) = prefs.edit().putBoolean(DEBUG_MODE, enabled).apply()

    private fun settings() = Settings(prefs.getString(LOGS_FILTER, null), prefs.getBoolean(DEBUG_MODE, false))

    class Settings(val logsFilter: String?, val debugMode: Boolean)

    /** The split-tunnelling exclusion lists. */
    @JvmField
    val excludedIps = StringSetRepo(EXCLUDED_IPS)
    @JvmField
    val excludedApps = StringSetRepo(EXCLUDED_APPS)

    /** One string set of the preferences: read as a flow that follows its changes, and written. */
    inner class StringSetRepo(private val key: String) : SourceRepo<Set<String>> {
        // Copied, because the set getStringSet returns belongs to the preferences and must not be
        // changed.
        override fun observe() = prefs.flowOf { it.getStringSet(key, null).orEmpty().toSet() }

        // A copy is stored, so later changes to the caller's set do not reach the preferences.
        fun save(values: Set<String>) = prefs.edit().putStringSet(key, values.toSet()).apply()
    }

    /**
     * Numbers are stored as text; a missing, empty or non-numeric value such as "abc" gives the
     * default. A value stored under another type makes getString throw.
     */
    private fun int(key: String, default: Int) = prefs.getString(key, null)?.toIntOrNull() ?: default

    companion object {
        const val EXCLUDED_IPS = "excludedIpsSet"
        const val EXCLUDED_APPS = "excludedAppsSet"
        const val LOGS_FILTER = "logsFilter"
        const val DEBUG_MODE = "debugMode"
    }
}
