package g8

import com.evnetec.sockshttp.viewmodel.IpExcludedViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import z7.SourceRepo

/** Loads the stored excluded addresses into the view model's edited list. */
class ExcludedLoader(
    private val source: SourceRepo<Set<String>>,
    private val viewModel: IpExcludedViewModel,
    unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // first() reads one snapshot, so later store changes never overwrite the list being
        // edited.
        viewModel.excludedFlow.value = source.observe().first()
    }
}
