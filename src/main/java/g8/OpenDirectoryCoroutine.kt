package g8

import android.net.Uri
import com.evnetec.sockshttp.viewmodel.FileSelectFragmentViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import x7.DirListing

/** Opens [dir] in the view model: its path, the opened folder, and its listing (loading meanwhile). */
class OpenDirectoryCoroutine(
    private val vm: FileSelectFragmentViewModel,
    private val dir: Uri,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Set before the listing opens, so the listing's arrival is what clears it; these
        // synchronous sets need the main thread.
        vm.loadingLive.value = true
        vm.lastOpenedDir.value = dir
        vm.pathLive.value = dir.path
        vm.dirLive.value = dir
        (vm.primaryStore as DirListing).open(dir)
    }
}
