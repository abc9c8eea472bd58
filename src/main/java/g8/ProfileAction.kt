/*
 * A coroutine body: the state's profile is written through the repository, a saved notice is
 * posted, and the sync step rereads storage into the live profile.
 */
package g8

import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.viewmodel.HomeViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import state.UiState
import y7.ProfileRepository

/** Saves the profile as the current one, then reloads it. */
class ProfileAction(private val model: HomeViewModel, private val state: UiState, unused: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (model.profileRepo as ProfileRepository).save(state.profile)
        model.profileSwitchLive.postValue(R.string.profile_saved)
        // Runs inline, so the reload starts only after the save returns.
        SyncAction(model, null).invoke(scope)
    }
}
