package g8

import android.net.Uri
import android.provider.OpenableColumns
import com.evnetec.sockshttp.App
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.activity.FileSelectActivity
import com.evnetec.sockshttp.viewmodel.ConfigConverterViewModel
import converter.ConversionRequest
import f7.PrefsStore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Converts the config at [data] (an `sks`/`sksplus` link, or a file) into the app's current
 * profile; when a profile exists the user is asked first. The outcome goes to the view model's
 * config result, or its reason to the status.
 */
class ConvertConfigCoroutine(
    private val vm: ConfigConverterViewModel,
    private val data: Uri,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val app = vm.getApplication<App>()
        try {
            // Only an existing profile asks first; with none, the config is converted straight
            // away.
            if (app.profileRepository.observe().value != null) {
                var confirmed = false
                vm.reset()
                // Suspends until the user answers; declining stops here with nothing converted.
                vm.awaitResult(ConversionRequest(app.getString(R.string.import_replace_profile))) { confirmed = it }
                if (!confirmed) {
                    vm.statusResult.postValue(app.getString(R.string.import_cancelled))
                    return
                }
            }
            // A link's whole text is the config; any other Uri is read through the content
            // resolver.
            val config = if (data.scheme in FileSelectActivity.ACCEPTED_SCHEMES) {
                vm.convertStream(data.toString().byteInputStream())
            } else {
                // If openInputStream gives null, the !! throws and the catch reports it as the
                // status.
                vm.exportStream(app.contentResolver.openInputStream(data)!!).also {
                    // A locked server is not shown: the config is known by its file's name then,
                    // the provider's display name where it has one.
                    if (it.profile.protection.locked) {
                        val shown = app.contentResolver.query(data, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                        app.prefsStore.save(PrefsStore.LAST_IMPORTED, shown ?: data.lastPathSegment?.substringAfterLast('/'))
                    }
                }
            }
            vm.configResult.postValue(config)
        } catch (e: Exception) {
            // Any failure, parse errors included, goes to the status; with no message the
            // exception's own text is shown.
            vm.statusResult.postValue(e.message ?: e.toString())
        }
    }
}
