package f7

import kotlin.coroutines.Continuation

/** Picks from the stored values of [PrefsStore] the last exported (case 2) or imported (case 3) config. */
class ExportFilter(private val mode: Int, completion: Continuation<*>?) : suspend (Any?) -> Any? {
    /**
     * Any mode other than 2 reads the imported config; data must be a Map, and a missing key gives
     * null.
     */
    override suspend fun invoke(data: Any?) =
        (data as Map<*, *>)[if (mode == 2) PrefsStore.LAST_EXPORTED else PrefsStore.LAST_IMPORTED]
}
