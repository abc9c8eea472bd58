/*
 * A profile's SSH login: username, password and private key text, empty by default.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
class SshCredentials(
    @JvmField var username: String = "",
    @JvmField var password: String = "",
    @JvmField var privateKey: String = "",
)
