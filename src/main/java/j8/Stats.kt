package j8

/** The tunnel's traffic in bytes. */
class Stats(@JvmField val received: Long = 0, @JvmField val sent: Long = 0)
