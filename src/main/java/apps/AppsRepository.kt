package apps

import android.content.Context
import configuration.SettingsRepository
import util.flowOf

/** The device's apps as the app sees them: the ones excluded from the tunnel. */
class AppsRepository(private val context: Context, private val settings: SettingsRepository) {
    fun excludedApps() = settings.prefs.flowOf {
        // No stored set gives an empty list; sorting keeps each emission in a stable order.
        it.getStringSet(SettingsRepository.EXCLUDED_APPS, null).orEmpty().sorted()
    }
}
