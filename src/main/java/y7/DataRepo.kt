package y7

import kotlinx.coroutines.flow.Flow

/** Data that changes over time, read as a flow. */
interface DataRepo<T> {
    /**
     * ProfileRepository returns a StateFlow, so collectors get the current profile at once.
     */
    fun observe(): Flow<T>
}
