package w0

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * A flow without repeats of its source (the case only told apart the folded classes: 6 the last
 * exported config, 7 the last imported one).
 */
class ObservedFlow(private val source: Flow<*>, val mode: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = source.distinctUntilChanged().collect(collector)
}
