/*
 * A coroutine body that sends TunnelSshService an intent carrying its reconnect action through
 * startService; nothing is awaited or reported back.
 */
package g8

import android.content.Intent
import com.evnetec.sockshttp.viewmodel.HomeViewModel
import com.evnetec.sockshttp.vpnbase.service.TunnelSshService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Asks the running service to check the network again. */
class ReconnectAction(private val model: HomeViewModel, unused: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val app = model.getApplication<android.app.Application>()
        // The application context is used, so the request does not depend on any screen.
        app.startService(Intent(app, TunnelSshService::class.java).setAction(TunnelSshService.ACTION_RECONNECT))
    }
}
