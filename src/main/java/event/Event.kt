package event

/** A value for the screen that is acted on once: [handled] is set when it has been. */
class Event<out T>(@JvmField val content: T) {
    /**
     * Set by whoever acts on the event, so a repeated delivery can be skipped.
     */
    @JvmField
    var handled = false
}
