// Stand-in for the Firebase collection switch: nothing is collected or sent.
package fragments

/** Records the collection setting the advanced settings' switch gives. */
object AdvancedPreferenceCompanion {
    /** The last value given; null until the switch is changed. */
    @JvmStatic
    var collectionEnabled: Boolean? = null
        private set

    @JvmStatic
    fun update(enabled: Boolean) {
        collectionEnabled = enabled
    }
}
