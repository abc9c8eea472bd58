package y7

import android.content.Context
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import model.SshProfile
import util.JsonParcels

/** The app's current profile, kept as JSON in the app's files; null when there is none. */
class ProfileRepository(context: Context) : DataRepo<SshProfile?> {
    private val file = File(context.filesDir, "profile.json")
    /**
     * The file is read once, on the constructing thread; a missing or unreadable file starts as
     * null.
     */
    private val current = MutableStateFlow(read())

    override fun observe(): StateFlow<SshProfile?> = current

    /** Stores a copy, so later changes to the caller's object are not seen until saved again. */
    @Synchronized
    fun save(profile: SshProfile) {
        val text = JsonParcels.json.encodeToString(SshProfile.serializer(), profile)
        // The file is written before the flow changes; a failed write throws and leaves the flow
        // as it was.
        file.writeText(text)
        current.value = JsonParcels.json.decodeFromString(SshProfile.serializer(), text)
    }

    @Synchronized
    fun clear() {
        // A missing file is fine here, and the flow still becomes null.
        file.delete()
        current.value = null
    }

    private fun read(): SshProfile? = try {
        JsonParcels.json.decodeFromString(SshProfile.serializer(), file.readText())
    } catch (ex: Exception) {
        null
    }
}
