package tunnel

import kotlinx.serialization.Serializable
import model.SshProfile
import settings.VpnSettings

/** What the service keeps in its file "lcv": the last profile it ran, with its settings. */
@Serializable
class ProfileData(val profile: SshProfile, val settings: VpnSettings)
