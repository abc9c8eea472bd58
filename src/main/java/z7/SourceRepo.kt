package z7

import kotlinx.coroutines.flow.Flow

/** Data that changes over time, read as a flow. */
interface SourceRepo<T> {
    /**
     * SaveDirSource's flow drops repeated values, so its collectors see changes only.
     */
    fun observe(): Flow<T>
}
