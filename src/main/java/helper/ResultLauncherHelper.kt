/*
 * Holds the launchers and use cases the activity supplies. connect runs on a fresh thread that
 * launches each request on the UI thread, blocks on a latch until it is counted down, then
 * recreates the latch for the next connect. vpnGranted is read after the VPN latch opens, so the
 * VPN result must set it before counting down. Reports go back to callback on the UI thread.
 */
package helper

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.vpnbase.service.TunnelSshService
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import logging.LogLevel
import logging.LogMessage
import logs.AddLogItemUseCase
import model.SshProfile
import settings.GetVpnSettingsUseCase
import state.ConnectionState

/**
 * The connect flow: asks the VPN permission and (Android 13+) the notification permission through
 * the two launchers, waiting on a worker thread for each answer, then starts TunnelSshService with
 * the profile and the settings. callback gets CONNECTING, or the string id of why it stopped.
 */
class ResultLauncherHelper {
    @JvmField var activity: Activity? = null
    @JvmField var callback: Function1<Any?, Unit>? = null
    /**
     * Replaced after each await, so whoever counts it down must read this field at that time, not
     * keep an earlier latch.
     */
    @JvmField var resultLatch = CountDownLatch(1)
    @JvmField var contractLatch = CountDownLatch(1)
    @JvmField var resultLauncher: ActivityResultLauncher<Intent>? = null
    @JvmField var contractLauncher: ActivityResultLauncher<String>? = null
    @JvmField var addLogItemUseCase: AddLogItemUseCase? = null
    @JvmField var getVpnSettingsUseCase: GetVpnSettingsUseCase? = null

    /**
     * Volatile because the worker thread reads it after the latch opens.
     */
    @Volatile
    @JvmField
    var vpnGranted = false

    fun connect(profile: SshProfile) {
        val activity = activity ?: return
        thread {
            // prepare returns null when the permission is already held, so the VPN step is
            // skipped.
            VpnService.prepare(activity)?.let { request ->
                activity.runOnUiThread { resultLauncher?.launch(request) }
                resultLatch.await()
                resultLatch = CountDownLatch(1)
                // A denial stops here, with no service start and no CONNECTING report.
                if (!vpnGranted) {
                    report(activity, R.string.error_vpn_permission_denied)
                    return@thread
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            ) {
                // The tunnel starts either way; without the permission its notification is not shown.
                activity.runOnUiThread { contractLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS) }
                contractLatch.await()
                contractLatch = CountDownLatch(1)
            }
            val intent = Intent(activity, TunnelSshService::class.java)
                .putExtra("profileSaved", profile)
                .putExtra("vpnSettingsAditional", getVpnSettingsUseCase!!.invoke())
            report(activity, ConnectionState.CONNECTING)
            ContextCompat.startForegroundService(activity, intent)
            // When shownServer gives null, the log line carries the blocked text instead.
            val server = profile.shownServer() ?: activity.getString(R.string.blocked_text)
            addLogItemUseCase?.invoke(LogMessage(LogLevel.INFO, R.string.log_service_started, server, consumable = false))
        }
    }

    /**
     * callback may be replaced or null; it is read on the UI thread when the report runs.
     */
    private fun report(activity: Activity, value: Any) = activity.runOnUiThread { callback?.invoke(value) }
}
