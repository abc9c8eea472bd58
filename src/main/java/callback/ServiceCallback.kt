package callback

import android.os.RemoteException
import logging.LogMessage

/** What a bound client receives from TunnelSshService. */
interface ServiceCallback {
    /**
     * Either call may throw RemoteException; the registry then drops the client.
     */
    @Throws(RemoteException::class)
    fun onStateChanged(state: Int)

    @Throws(RemoteException::class)
    fun onLogMessage(message: LogMessage)
}
