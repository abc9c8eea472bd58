package config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import util.JsonParcels

/**
 * The protection an exported config carries: an optional expiry date, the server lock, the
 * credentials lock and the edition block.
 */
@Serializable
class ConfigProtect(
    @JvmField var expires: Boolean = false,
    @JvmField var expiryTime: Long = 0L,
    @JvmField var locked: Boolean = false,
    @JvmField var lockCredentials: Boolean = false,
    @JvmField var blockEdition: Boolean = false,
) : Parcelable {
    /**
     * Never expired while expires is false, whatever expiryTime holds; otherwise expired only
     * strictly after expiryTime, in the same milliseconds as now.
     */
    fun isExpired(now: Long = System.currentTimeMillis()) = expires && now > expiryTime

    override fun describeContents() = 0
    /**
     * Written as JSON with the same serializer CREATOR reads back, so the two must stay paired.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcels.write(dest, serializer(), this)

    companion object {
        @JvmField
        val CREATOR = JsonParcels.creator(serializer())
    }
}
