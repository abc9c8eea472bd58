/*
 * Appends one message to the repository's log list, callable as a function.
 */
package logs

import logging.LogMessage
import logging.LogRepository

class AddLogItemUseCase(private val repository: LogRepository) {
    operator fun invoke(message: LogMessage) = repository.add(message)
}
