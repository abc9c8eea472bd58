package logging

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Turns log entries into the lines the logs list shows: the time, then the text. */
class LogFormatter(private val context: Context) {
    /**
     * The locale is fixed at construction; SimpleDateFormat is not thread-safe, so format from one
     * thread at a time.
     */
    private val time = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    fun format(logs: List<LogMessage>): List<String> = logs.map { "${time.format(Date(it.time))} ${it.text(context)}" }
}
