package g8

import android.net.Uri
import com.evnetec.sockshttp.viewmodel.FileSelectFragmentViewModel
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * The view model's folder flows. Case 0: the folder to save files in (the setting, or the app's
 * external files folder). Case 1: an opened folder's sub-folders and config files, folders
 * first; its arrival ends the loading.
 */
class FileListLoader(
    private val source: Flow<*>,
    private val vm: FileSelectFragmentViewModel,
    private val mode: Int,
) : Flow<Any?> {
    /**
     * Case 1 keeps folders and names ending in ".sks" (case-sensitive). false sorts first, so
     * folders lead, then names ignoring case: [b.sks, Dir, a.sks] gives Dir, a.sks, b.sks.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = when (mode) {
        0 -> source.map { (it as String?)?.let(Uri::parse) ?: Uri.fromFile(vm.getApplication<android.app.Application>().getExternalFilesDir(null)) }
        else -> source.map { files ->
            (files as List<*>).filterIsInstance<File>()
                .filter { it.isDirectory || it.name.endsWith(".sks") }
                .sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
                .also { vm.loadingLive.postValue(false) }
        }
    }.collect(collector)
}
