/*
 * Turns reads of SharedPreferences into a Flow. The current value goes first, a change to any key
 * sends a fresh read, and equal consecutive values are dropped.
 */
package util

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** What [read] finds in these preferences now and after each change. */
fun <T> SharedPreferences.flowOf(read: (SharedPreferences) -> T): Flow<T> = callbackFlow {
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, _ -> trySend(read(prefs)) }
    registerOnSharedPreferenceChangeListener(listener)
    send(read(this@flowOf))
    // Unregistering when the collector stops keeps the listener from outliving the flow.
    awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
}.distinctUntilChanged()
