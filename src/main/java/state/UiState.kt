package state

import config.ConfigProtect
import model.SshProfile

/** The current profile as the main screen shows it, with the name of the config it came from. */
class UiState(@JvmField val profile: SshProfile, @JvmField val configName: String?) {
    /**
     * This is read once at construction. Replacing profile.protection later leaves this field on
     * the old object.
     */
    @JvmField
    val configProtect: ConfigProtect = profile.protection
}
