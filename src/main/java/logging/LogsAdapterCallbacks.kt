/*
 * Click handler for a log row: the row's text becomes the primary clip, labelled with the logs
 * title string.
 */
package logging

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.fragment.LogsFragment

/** Copies a tapped log line to the clipboard. */
class LogsAdapterCallbacks(private val fragment: LogsFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // This replaces whatever clip was there before.
        clipboard.setPrimaryClip(ClipData.newPlainText(fragment.getString(R.string.logs_title), text))
    }
}
