package w0

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A view model's flow as its screen shows it; the case names the view model. */
class ObservedFlow<T>(private val source: Flow<Any?>, private val case: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) = source.collect {
        collector.emit(
            when (case) {
                // IpExcludedViewModel: the excluded addresses in order
                13 -> (it as Set<String>).toSortedSet()
                else -> throw IllegalArgumentException("No flow for case $case")
            } as T
        )
    }
}
