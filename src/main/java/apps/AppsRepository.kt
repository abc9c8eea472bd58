package apps

import android.content.Context
import configuration.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The apps side of split tunnelling: the packages the user excluded from the VPN. */
class AppsRepository(context: Context, private val settings: SettingsRepository) {
    fun excludedApps(): Flow<List<String>> = settings.excludedApps.observe().map { it.sorted() }
}
