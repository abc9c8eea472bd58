package importer

import android.content.Context
import com.evnetec.sockshttp.App
import converter.ConfigParser
import java.io.InputStream
import model.Config

/** Reads a config and makes its profile the app's current one. */
class ConfigImporter(private val context: Context) {
    fun importConfig(input: InputStream): Config = ConfigParser.parse(context, input).also {
        (context.applicationContext as App).profileRepository.save(it.profile)
    }
}
