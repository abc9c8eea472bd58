/*
 * Carries serializable values through a Parcel as one JSON string. write encodes with the shared
 * Json instance, and the creator decodes with it, so both sides must use the same serializer.
 */
package util

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** The app's data classes travel in a Parcel as their JSON text. */
object JsonParcels {
    @JvmField
    val json = Json { ignoreUnknownKeys = true }

    fun <T> write(parcel: Parcel, serializer: KSerializer<T>, value: T) =
        parcel.writeString(json.encodeToString(serializer, value))

    inline fun <reified T> creator(serializer: KSerializer<T>) = object : Parcelable.Creator<T> {
        // The !! throws if the parcel holds a null string at this position.
        override fun createFromParcel(source: Parcel): T = json.decodeFromString(serializer, source.readString()!!)
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }
}
