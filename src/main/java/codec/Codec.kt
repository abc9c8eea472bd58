package codec

import android.util.Base64

/**
 * Base64.DEFAULT accepts line breaks; malformed input throws IllegalArgumentException.
 */
object Codec {
    /** The key text read as standard Base64 (32 characters give the 24 bytes of an AES-192 key). */
    @JvmStatic
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
}
