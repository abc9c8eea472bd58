package util

import java.net.InetAddress

/** Tells whether a text is a literal IPv4 or IPv6 address (no name lookup). */
object IpValidator {
    /**
     * Each octet is 0–255 with no leading zero, so an octet of 01 or 256 fails.
     */
    private val IPV4 = Regex("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)")
    private val IPV6 = Regex("[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*")

    /**
     * The IPv6 pattern only admits hex digits, colons and dots; parsing decides the rest.
     */
    @JvmStatic
    fun isValid(address: String): Boolean = IPV4.matches(address) ||
        (IPV6.matches(address) && runCatching { InetAddress.getByName(address) }.isSuccess)
}
