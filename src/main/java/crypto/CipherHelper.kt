/*
 * Encrypts bytes with AES-GCM and returns Base64 text of a fresh random 12-byte IV followed by the
 * cipher text and its 128-bit tag; decrypt splits the same layout apart. The caller supplies the
 * key for both. decrypt reports bad Base64, short input or a failed tag check as
 * IllegalArgumentException.
 */
package crypto

import java.security.SecureRandom
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES-GCM with a random 12-byte IV put before the cipher text; the whole is Base64 text.
 * decrypt throws IllegalArgumentException on text it cannot read back.
 */
class CipherHelper {
    fun encrypt(key: SecretKey, bytes: ByteArray): String {
        // A new IV on every call, since GCM must not reuse an IV with the same key.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        // NO_WRAP keeps the text on one line. decrypt reads it back with DEFAULT after trimming.
        return Base64.encodeToString(iv + cipher.doFinal(bytes), Base64.NO_WRAP)
    }

    fun decrypt(key: SecretKey, text: String): ByteArray {
        val data = Base64.decode(text.trim(), Base64.DEFAULT)
        // More than 12 decoded bytes are needed, so the IV is present: 12 bytes fail here, while a
        // too-short tag is left to doFinal.
        require(data.size > IV_SIZE) { "cipher text too short" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE))
        return try {
            // Decrypts only the bytes after the IV, starting at offset 12 with length size minus
            // 12.
            cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
        } catch (ex: java.security.GeneralSecurityException) {
            // A tag mismatch from a wrong key or changed text becomes IllegalArgumentException.
            // That is the same type that require and Base64.decode throw, so callers catch a
            // single type.
            throw IllegalArgumentException("cannot decrypt", ex)
        }
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
        const val TAG_BITS = 128
    }
}
