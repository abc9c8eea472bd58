package model

import android.util.Base64
import kotlinx.serialization.Serializable
import util.JsonParcels

/**
 * The app's config format: this class as JSON (a `.sks` file). An `sks://` or `sksplus://` link
 * carries the same JSON, Base64url-encoded after the scheme.
 */
@Serializable
class Config(@JvmField val version: Int = VERSION, @JvmField val profile: SshProfile) {
    fun toJson() = JsonParcels.json.encodeToString(serializer(), this)

    fun toLink() = "sks://" + Base64.encodeToString(toJson().toByteArray(), LINK_FLAGS)

    companion object {
        const val VERSION = 1
        private const val LINK_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

        /** The JSON a link carries. */
        fun linkJson(link: String) = String(Base64.decode(link.trim().substringAfter("://"), LINK_FLAGS))
    }
}
