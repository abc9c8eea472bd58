package f7

import android.content.Context
import android.content.SharedPreferences
import util.flowOf

/** The app's own state, apart from the settings: the last exported and imported configs. */
class PrefsStore(context: Context) {
    /**
     * A file of its own, apart from the default preferences the settings use.
     */
    private val prefs = context.getSharedPreferences("app_state", Context.MODE_PRIVATE)

    /** The stored values (a map), read as a flow that emits on change. */
    @JvmField
    val flowProvider = FlowProvider(prefs)

    /**
     * A null value removes the key.
     */
    fun save(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    class FlowProvider(private val prefs: SharedPreferences) {
        // Emits every stored value, not only the two keys below.
        fun getData() = prefs.flowOf { it.all }
    }

    companion object {
        const val LAST_EXPORTED = "lastExportedConfig"
        const val LAST_IMPORTED = "lastImportedConfig"
    }
}
