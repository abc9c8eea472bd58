package model

import android.os.Parcel
import android.os.Parcelable
import config.ConfigProtect
import kotlinx.serialization.Serializable
import util.IpValidator
import util.JsonParcels

/** The app's one profile: the SSH server the tunnel runs over, and its protection. */
@Serializable
class SshProfile(
    @JvmField var server: String = "",
    @JvmField var port: Int = 22,
    @JvmField var credentials: SshCredentials = SshCredentials(),
    @JvmField var protection: ConfigProtect = ConfigProtect(),
    @JvmField var compressionEnabled: Boolean = false,
    @JvmField var keepAliveEnabled: Boolean = true,
    @JvmField var customDnsEnabled: Boolean = false,
    @JvmField var tcpNoDelayEnabled: Boolean = true,
    @JvmField var dnsServers: Array<String> = arrayOf("1.1.1.1", "8.8.8.8"),
    @JvmField var udpGatewayEnabled: Boolean = false,
    @JvmField var udpGateway: String = "127.0.0.1:7300",
) : Parcelable {

    /** The SSH settings that keep the tunnel from starting, in the order of the form. */
    fun getErrors(): ArrayList<ProfileError> {
        // An empty list means the profile may start. Errors follow the order server, port, DNS,
        // UDP gateway.
        val errors = ArrayList<ProfileError>()
        if (!HOST.matches(server)) errors.add(ProfileError.INVALID_SSH_SERVER)
        if (port !in 1..65535) errors.add(ProfileError.INVALID_SSH_PORT)
        // This is checked only while custom DNS is on. An empty array passes, because any() on it
        // is false.
        if (customDnsEnabled && dnsServers.any { !IpValidator.isValid(it) }) errors.add(ProfileError.INVALID_DNS_CUSTOM)
        if (udpGatewayEnabled) {
            val host = udpGateway.substringBeforeLast(':')
            val udpPort = udpGateway.substringAfterLast(':', "").toIntOrNull()
            if (!IpValidator.isValid(host) || udpPort == null || udpPort !in 1..65535) {
                errors.add(ProfileError.INVALID_UDP_GATEWAY)
            }
        }
        return errors
    }

    /** The server as the app may show it: none when the profile locks it. */
    fun shownServer() = server.takeUnless { protection.locked }

    /** A separate copy, which a form edits until it is saved. */
    fun copy(): SshProfile = JsonParcels.json.decodeFromString(serializer(), JsonParcels.json.encodeToString(serializer(), this))

    override fun describeContents() = 0
    /**
     * The parcel carries the JSON, so the parcel form always follows the serializable fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcels.write(dest, serializer(), this)

    companion object {
        private val HOST = Regex("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*")

        @JvmField
        val CREATOR = JsonParcels.creator(serializer())
    }
}
