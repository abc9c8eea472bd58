package importer

import android.content.Context
import com.evnetec.sockshttp.App
import converter.ConfigParser
import f7.PrefsStore
import java.io.InputStream
import model.Config

/** Reads a config and makes its profile the app's current one (its server, unless locked, kept as the last imported). */
class ConfigImporter(private val context: Context) {
    /**
     * A parse failure throws before anything is saved; otherwise the current profile is replaced
     * without asking.
     */
    fun importConfig(input: InputStream): Config = ConfigParser.parse(context, input).also {
        val app = context.applicationContext as App
        app.profileRepository.save(it.profile)
        app.prefsStore.save(PrefsStore.LAST_IMPORTED, it.profile.shownServer())
    }
}
