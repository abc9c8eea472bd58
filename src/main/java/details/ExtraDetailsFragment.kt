/*
 * Shows the current profile's server and credentials from the shared HomeViewModel and writes
 * edited credentials back. show runs on each change of profileMerged and fills the server text and
 * the two credential fields, replacing them with the blocked text when the config protection locks
 * them. applyChanges is the ProfileEditor side: it copies the fields' text into the state's
 * credentials when they differ.
 */
package details

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.viewmodel.HomeViewModel
import editor.ProfileEditor
import state.UiState

/** The main screen's profile details: the server, and the credentials the user may edit there. */
class ExtraDetailsFragment : Fragment(R.layout.extra_details_fragment), ProfileEditor {
    /**
     * activityViewModels gives the activity's instance, the same one every fragment of that
     * activity receives.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.profileMerged.observe(viewLifecycleOwner) { show(it as UiState?) }
    }

    private fun show(state: UiState?) {
        val view = view ?: return
        val profile = state?.profile
        val locked = state?.configProtect?.locked == true
        // Credentials are hidden only when the config is locked and lockCredentials is also set;
        // lockCredentials alone changes nothing. A null state counts as unlocked.
        val credentialsLocked = locked && state?.configProtect?.lockCredentials == true
        // An empty profile shows the empty error even when locked. Otherwise a locked config hides
        // the server; an unlocked one with server s and port 22 shows s:22.
        view.findViewById<TextView>(R.id.serverText)!!.text = when {
            profile == null -> getString(R.string.error_profile_empty)
            locked -> getString(R.string.blocked_text)
            else -> "${profile.server}:${profile.port}"
        }
        for ((id, value) in listOf(R.id.usernameInput to profile?.credentials?.username, R.id.passwordInput to profile?.credentials?.password)) {
            view.findViewById<EditText>(id)!!.apply {
                setText(if (credentialsLocked) getString(R.string.blocked_text) else value.orEmpty())
                // Disabled when there is no profile or the credentials are locked.
                isEnabled = profile != null && !credentialsLocked
            }
        }
    }

    override fun applyChanges(state: UiState): Boolean {
        val view = view ?: return false
        val credentials = state.profile.credentials
        // Locked credentials are never written, matching the disabled fields in show.
        if (state.configProtect.locked && state.configProtect.lockCredentials) return false
        val username = view.findViewById<EditText>(R.id.usernameInput)!!.text.toString()
        val password = view.findViewById<EditText>(R.id.passwordInput)!!.text.toString()
        // Both fields still equal the stored values, so nothing changed and the caller has nothing
        // to save.
        if (username == credentials.username && password == credentials.password) return false
        credentials.username = username
        credentials.password = password
        return true
    }

    fun clearInputFocus() {
        view?.findFocus()?.clearFocus()
    }
}
