package model

import android.util.Base64
import codec.Codec
import crypto.CipherHelper
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.Serializable
import util.JsonParcels

/**
 * The app's config format: this class as JSON, kept as [CipherHelper] text under the key of the
 * service's `lcv` file (a `.sks` file). An `sks://` or `sksplus://` link carries the same cipher
 * text, Base64url-encoded after the scheme.
 */
@Serializable
class Config(@JvmField val version: Int = VERSION, @JvmField val profile: SshProfile) {
    fun toJson() = JsonParcels.json.encodeToString(serializer(), this)

    /** The text of a `.sks` file. */
    fun toText() = CipherHelper().encrypt(KEY, toJson().toByteArray())

    /**
     * The cipher text is standard Base64. It is re-encoded as URL-safe, unwrapped and unpadded so
     * that it can sit in a link.
     */
    fun toLink() = "sks://" + Base64.encodeToString(Base64.decode(toText(), Base64.DEFAULT), LINK_FLAGS)

    companion object {
        const val VERSION = 1
        private const val LINK_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        private val KEY = SecretKeySpec(Codec.decode("166epk178472a77tb0q292v5q26422j0"), "AES")

        /** The config text a link carries. */
        fun linkText(link: String): String =
            Base64.encodeToString(Base64.decode(link.trim().substringAfter("://"), LINK_FLAGS), Base64.NO_WRAP)

        /** The JSON of a config's text; IllegalArgumentException when the text is not one. */
        fun json(text: String) = String(CipherHelper().decrypt(KEY, text))
    }
}
