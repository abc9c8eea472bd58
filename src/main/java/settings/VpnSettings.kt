/*
 * A serializable set of connection settings with defaults for each field, sent through parcels
 * with JsonParcels.
 */
package settings

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import util.JsonParcels

/** The connection settings the settings screens keep, handed to the service with the profile. */
@Serializable
class VpnSettings(
    @JvmField val mtu: Int = 1500,
    @JvmField val socks5Local: String = "127.0.0.1",
    @JvmField val splitTunneling: Boolean = false,
    @JvmField val excludedIps: List<String> = emptyList(),
    @JvmField val excludedApps: List<String> = emptyList(),
    @JvmField val reconnectTries: Int = 3,
    @JvmField val reconnectTime: Int = 5,
    @JvmField val keepAlive: Int = 0,
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Written with this class's serializer, the same one CREATOR reads with, so both sides follow
     * any change of fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcels.write(dest, serializer(), this)

    companion object {
        // @JvmField makes CREATOR a static field, the name Android looks up when reading the
        // parcel.
        @JvmField
        val CREATOR = JsonParcels.creator(serializer())
    }
}
