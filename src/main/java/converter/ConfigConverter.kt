package converter

import android.content.Context
import com.evnetec.sockshttp.R
import importer.ConfigImporter
import java.io.InputStream
import model.Config

/** Imports the config an `sks`/`sksplus` link carries (the link's text is read from the stream). */
class ConfigConverter(private val context: Context) {
    fun convert(input: InputStream): Config {
        val text = try {
            // A link that cannot be read becomes the user-facing invalid-config error, not a
            // crash.
            Config.linkText(input.reader().readText())
        } catch (e: IllegalArgumentException) {
            throw InvalidConfigException(context.getString(R.string.error_config_invalid))
        }
        // The link's text is wrapped as a stream again for the importer.
        return ConfigImporter(context).importConfig(text.byteInputStream())
    }
}
