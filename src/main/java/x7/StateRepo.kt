package x7

import kotlinx.coroutines.flow.Flow

/** Data that changes over time, read as a flow. */
interface StateRepo<T> {
    /**
     * Whether a collector first sees a current value is left to each implementation.
     */
    fun observe(): Flow<T>
}
