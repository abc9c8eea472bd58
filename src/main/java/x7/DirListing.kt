package x7

import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** The folder opened in the file browser, read as the flow of its entries. */
class DirListing : StateRepo<List<File>> {
    private val dir = MutableStateFlow<Uri?>(null)

    fun open(uri: Uri) {
        dir.value = uri
    }

    /**
     * This waits for open(). An unreadable path, or one that is not a folder, lists as empty.
     * Reading runs on IO.
     */
    override fun observe() = dir.filterNotNull()
        .map { File(it.path!!).listFiles().orEmpty().toList() }
        .flowOn(Dispatchers.IO)
}
