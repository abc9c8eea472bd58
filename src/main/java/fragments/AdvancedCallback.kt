package fragments

import androidx.preference.Preference
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.fragment.preference.AdvancedPreferenceFragment

/** The advanced settings' observers: 0 loading, 1 the excluded addresses, 2 the listed apps. */
class AdvancedCallback(private val fragment: AdvancedPreferenceFragment, private val case: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (case) {
            // The settings stay locked while the tunnel is connecting.
            0 -> fragment.preferenceScreen.isEnabled = value != true
            // The number of excluded addresses.
            1 -> summary(AdvancedPreferenceFragment.IP_EXCLUDED_SPLIT_TUNNELING, (value as Set<*>).size)
            // Each item is an app paired with whether it is excluded; only the excluded ones are
            // counted.
            2 -> summary(AdvancedPreferenceFragment.APP_EXCLUDED_SPLIT_TUNNELING, (value as List<*>).count { (it as Pair<*, *>).second == true })
        }
    }

    private fun summary(key: String, count: Int) {
        // Nothing happens when no preference has this key.
        fragment.findPreference<Preference>(key)?.summary = fragment.getString(R.string.pref_excluded_count, count)
    }
}
