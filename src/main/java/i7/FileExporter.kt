package i7

import android.net.Uri
import config.ConfigProtect
import java.io.File
import java.io.IOException
import model.Config
import model.SshProfile

/** Makes exported configs and writes them as `.sks` files. */
class FileExporter {
    /**
     * A copy of the profile with [protect] as a config; the profile's own protection stays in
     * force (its locks, and its expiry when earlier).
     */
    fun config(profile: SshProfile, protect: ConfigProtect): Config {
        val copy = profile.copy()
        val own = profile.protection
        // The own expiry wins only when it expires and is earlier, or when the new one does not
        // expire. With own 100 and new 200, the result is 100.
        val ownExpiry = own.expires && (!protect.expires || own.expiryTime < protect.expiryTime)
        // Each lock is an OR, so nothing the profile already locks is unlocked.
        copy.protection = ConfigProtect(
            protect.expires || own.expires, if (ownExpiry) own.expiryTime else protect.expiryTime,
            protect.locked || own.locked, protect.lockCredentials || own.lockCredentials,
            protect.blockEdition || own.blockEdition,
        )
        return Config(profile = copy)
    }

    /** Writes the config as `<server>.sks` (`config.sks` when the server is locked) in the folder [dir] (a file Uri). */
    @Throws(IOException::class)
    fun export(config: Config, dir: Uri): File {
        // shownServer is null for a locked server, so the name falls back to "config".
        val name = config.profile.shownServer().orEmpty().ifEmpty { "config" }
        return File(dir.path, "$name.sks").apply {
            parentFile?.mkdirs()
            // writeText replaces any file of the same name.
            writeText(config.toText())
        }
    }
}
