package w0

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * A view model's flow as its screen shows it: 6 the last exported config and 7 the last imported
 * one, without repeats; 13 the excluded addresses in order.
 */
class ObservedFlow<T>(private val source: Flow<Any?>, val mode: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) = when (mode) {
        // Mode 13 keeps repeats: every set is passed on sorted. The value must be a Set, or the
        // cast throws.
        13 -> source.map { (it as Set<String>).toSortedSet() as T }.collect(collector)
        else -> source.distinctUntilChanged().map { it as T }.collect(collector)
    }
}
