/*
 * Decodes a config from the stream's text and refuses it, with a message from the string
 * resources, when it cannot be read, is newer than Config.VERSION or has expired.
 */
package converter

import android.content.Context
import com.evnetec.sockshttp.R
import java.io.InputStream
import model.Config
import util.JsonParcels

/** Reads a config's text; a config this version cannot read or use is refused with its reason. */
object ConfigParser {
    fun parse(context: Context, input: InputStream): Config {
        val config = try {
            // Config.json turns the read text into the JSON the shared decoder reads.
            // kotlinx.serialization's decode errors extend IllegalArgumentException, so they are
            // caught below as well.
            JsonParcels.json.decodeFromString(Config.serializer(), Config.json(input.reader().readText()))
        } catch (e: IllegalArgumentException) {
            throw InvalidConfigException(context.getString(R.string.error_config_invalid))
        }
        // Versions up to and including Config.VERSION pass. The version is checked before expiry.
        if (config.version > Config.VERSION) {
            throw UnsupportedConfigException(context.getString(R.string.error_config_unsupported, config.version))
        }
        // Uses the current time, and is false unless expires is set.
        if (config.profile.protection.isExpired()) {
            throw InvalidConfigException(context.getString(R.string.error_config_expired))
        }
        return config
    }
}
