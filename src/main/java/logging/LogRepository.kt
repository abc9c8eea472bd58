package logging

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import y7.DataRepo

/** The log lines of this run of the app, from the screens and from the service. */
class LogRepository : DataRepo<List<LogMessage>> {
    class Logger {
        internal val entries = MutableStateFlow<List<LogMessage>>(emptyList())
        val logFlow: StateFlow<List<LogMessage>> get() = entries
    }

    @JvmField
    val logger = Logger()

    override fun observe(): StateFlow<List<LogMessage>> = logger.logFlow

    /**
     * update retries under concurrent adds, so no line is lost; each add makes a new list.
     */
    fun add(message: LogMessage) = logger.entries.update { it + message }
}
