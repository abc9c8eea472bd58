/*
 * Runs as a suspend function: it builds a Config from the current profile and offers its link to
 * the system share chooser.
 */
package share

import android.content.Intent
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.viewmodel.HomeViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import model.Config
import model.ProfileError
import state.UiState

/** Shares the current config as an sks link through the system chooser. */
class ShareCoroutine(private val model: HomeViewModel, unused: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no current profile it posts EMPTY_PROFILE to errorLive and shares nothing;
        // postValue works off the main thread.
        val state = model.profileMerged.value as UiState? ?: return model.errorLive.postValue(ProfileError.EMPTY_PROFILE)
        val app = model.getApplication<android.app.Application>()
        // Only the profile goes into the link; the Config version takes its default.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, Config(profile = state.profile).toLink())
        // FLAG_ACTIVITY_NEW_TASK is needed because the chooser starts from the Application, not an
        // Activity.
        app.startActivity(Intent.createChooser(send, app.getString(R.string.share_config)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
