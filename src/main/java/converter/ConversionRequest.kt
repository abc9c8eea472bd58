package converter

/** A question the conversion asks the user before it goes on. */
class ConversionRequest(@JvmField val message: String)
