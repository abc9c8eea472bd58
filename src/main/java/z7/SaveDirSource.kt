package z7

import android.net.Uri
import configuration.SettingsRepository
import util.flowOf

/** The folder chosen in the settings to save files in (`dirToSaveFilesKey`); null when none. */
class SaveDirSource(private val settings: SettingsRepository) : SourceRepo<String?> {
    override fun observe() = settings.prefs.flowOf { it.getString(KEY, null) }

    /**
     * apply() changes memory at once and the disk later; listeners fire on the memory change.
     */
    fun save(dir: Uri) = settings.prefs.edit().putString(KEY, dir.toString()).apply()

    companion object {
        const val KEY = "dirToSaveFilesKey"
    }
}
