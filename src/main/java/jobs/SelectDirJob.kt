package jobs

import android.net.Uri
import com.evnetec.sockshttp.viewmodel.FileSelectFragmentViewModel
import kotlinx.coroutines.CoroutineScope
import z7.SaveDirSource

/** Keeps the picked folder as the folder to save files in. */
class SelectDirJob(
    private val viewModel: FileSelectFragmentViewModel,
    private val dir: Uri,
    unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The cast holds only while sourceRepo is a SaveDirSource; any other store throws here.
     */
    override suspend fun invoke(scope: CoroutineScope) = (viewModel.sourceRepo as SaveDirSource).save(dir)
}
