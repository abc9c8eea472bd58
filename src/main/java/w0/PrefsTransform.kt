package w0

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import f7.PrefsStore
import kotlinx.coroutines.flow.map
import model.SshProfile
import state.UiState

/** Case 7: a stored profile → the main screen's state, named after the last imported config. */
class PrefsTransform(private val mode: Int, private val store: PrefsStore) : (Any?) -> LiveData<UiState?> {
    /**
     * A null profile gives null state; the state is rebuilt on each emission from the store.
     */
    override fun invoke(profile: Any?): LiveData<UiState?> = store.flowProvider.getData()
        .map { values -> (profile as SshProfile?)?.let { UiState(it, values[PrefsStore.LAST_IMPORTED] as String?) } }
        .asLiveData()
}
