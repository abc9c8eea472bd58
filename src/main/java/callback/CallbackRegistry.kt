package callback

import android.app.Service
import android.os.Binder
import android.os.RemoteException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import logging.LogMessage
import state.ConnectionState

/**
 * The service's bound clients. Log messages wait in a queue until a client is there; a client
 * that fails with RemoteException is dropped.
 */
class CallbackRegistry(@JvmField val service: Service) {
    /**
     * Keyed by the client object, so a client registering again keeps only its latest callback.
     */
    @JvmField
    val callbacks = ConcurrentHashMap<Any, ServiceCallback>()
    /**
     * Each message goes to the clients present when it is sent, then leaves the queue.
     */
    private val pending = ConcurrentLinkedQueue<LogMessage>()

    /** The last state the service reported; a client that registers receives it first. */
    @Volatile
    @JvmField
    var state = ConnectionState.DISCONNECTED

    @JvmField
    val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        fun register(key: Any, callback: ServiceCallback) {
            callbacks[key] = callback
            // The state goes out before queued logs, so a new client first learns where the
            // service stands.
            deliver(key, callback) { it.onStateChanged(state.ordinal) }
            flush()
        }

        fun unregister(key: Any) {
            callbacks.remove(key)
        }
    }

    fun enqueue(message: LogMessage) {
        pending.add(message)
        flush()
    }

    @Synchronized
    private fun flush() {
        while (callbacks.isNotEmpty()) {
            val message = pending.poll() ?: return
            for ((key, callback) in callbacks) deliver(key, callback) { it.onLogMessage(message) }
        }
    }

    private inline fun deliver(key: Any, callback: ServiceCallback, send: (ServiceCallback) -> Unit) {
        try {
            send(callback)
        } catch (ex: RemoteException) {
            // The failing client is removed; the others still get the message.
            callbacks.remove(key)
        }
    }
}
