/*
 * Shows a confirmation dialog whose OK button clears the profile through the activity's shared
 * HomeViewModel, while Cancel only dismisses it. The view model is resolved lazily, when OK is
 * pressed.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.evnetec.sockshttp.R
import com.evnetec.sockshttp.viewmodel.HomeViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks before the current config is cleared. */
class AlertDialogFragment : DialogFragment() {
    private val viewModel: HomeViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.alert_clear_config)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.clearProfile() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
