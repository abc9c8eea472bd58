/*
 * A coroutine body that takes the repository's first emitted profile, cast to a nullable
 * SshProfile, and posts it to profileLive; ProfileAction runs it after each save.
 */
package g8

import com.evnetec.sockshttp.viewmodel.HomeViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import model.SshProfile

/** Reads the stored profile into the view model. */
class SyncAction(private val model: HomeViewModel, unused: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.profileLive.postValue(model.profileRepo.observe().first() as SshProfile?)
    }
}
