package state

/** The tunnel's state as the service reports it; clients receive the ordinal. */
enum class ConnectionState {
    /**
     * Clients read the ordinal, so reordering or inserting entries changes what the sent values
     * mean.
     */
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
}
