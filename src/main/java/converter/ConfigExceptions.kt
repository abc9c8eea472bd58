package converter

/** A config that cannot be used; the message is the reason shown to the user. */
class InvalidConfigException(message: String) : Exception(message)

/** A config in a format this version does not read; the message is shown to the user. */
class UnsupportedConfigException(message: String) : Exception(message)
