package x7

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A value kept in memory for the whole app, read as a flow. */
class StateStore<T>(initial: T) : StateRepo<T> {
    private val state = MutableStateFlow(initial)

    override fun observe(): StateFlow<T> = state

    fun set(value: T) {
        state.value = value
    }
}
