package logging

import android.content.Context

/**
 * A log line: a string resource with its arguments, or (resId -1) the literal text in message.
 * A consumable message is meant to be shown once.
 */
class LogMessage(
    @JvmField val level: LogLevel,
    @JvmField val resId: Int,
    vararg args: String,
    @JvmField val consumable: Boolean,
) {
    @JvmField
    val args: Array<out String> = args

    @JvmField
    var message: String? = null

    @JvmField
    val time: Long = System.currentTimeMillis()

    /**
     * A set message always wins over the resource; with resId -1 and no message, the text is
     * empty.
     */
    fun text(context: Context): String =
        message ?: if (resId == -1) "" else context.getString(resId, *args)
}
