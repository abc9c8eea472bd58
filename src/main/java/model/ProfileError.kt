package model

/** What makes a profile unusable; SshProfile.getErrors reports the SSH ones (5 to 8). */
enum class ProfileError {
    /**
     * getErrors adds only 5 to 8. EMPTY_PROFILE is posted when sharing with no profile loaded.
     */
    EMPTY_PROFILE,
    EXPIRED,
    INVALID_USERNAME,
    INVALID_PASSWORD,
    INVALID_PRIVATE_KEY,
    INVALID_UDP_GATEWAY,
    INVALID_SSH_SERVER,
    INVALID_SSH_PORT,
    INVALID_DNS_CUSTOM,
}
