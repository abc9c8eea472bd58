package logging

import android.view.View
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.fragment.LogsFragment

/** What LogsFragment shows of its view model: 0 debug mode, 1 local IP, 2 speed, 3 debug menu. */
class LogsObserver(private val fragment: LogsFragment, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Must run only while the view exists; the !! throws once binding is cleared.
        val binding = fragment.binding!!
        when (mode) {
            0 -> binding.debugModeSwitch.isChecked = value == true
            // A null address is formatted as the text "null".
            1 -> binding.localIpText.text = fragment.getString(R.string.logs_local_ip, value)
            2 -> binding.toolbar.subtitle = value as CharSequence?
            else -> binding.debugMenuGroup.visibility = if (value == true) View.VISIBLE else View.GONE
        }
    }
}
