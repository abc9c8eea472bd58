/*
 * Handles the app exclusion screen's callbacks by case number. Case 0 shows a saved toast. Case 1
 * hides the list and starts loading the installed apps in the view model's scope. Case 2 submits
 * the loaded list to the adapter and shows it again. Any other number does nothing.
 */
package fragments

import android.content.pm.PackageInfo
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.evnetec.sockshttp.fragment.preference.AppExcludedFragment
import kotlinx.coroutines.launch

/** The app exclusion screen's callbacks: 0 saved, 1 loading (the switch), 2 the list to show. */
class AppExcludedCallback(private val fragment: AppExcludedFragment, private val case: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (case) {
            // No toast once the fragment has no context.
            0 -> fragment.context?.let { Toast.makeText(it, "Saved...", Toast.LENGTH_SHORT).show() }
            1 -> {
                fragment.showRecycler(false)
                fragment.viewModel.viewModelScope.launch { fragment.viewModel.loadInstalledApps() }
            }
            2 -> {
                // The unchecked cast expects pairs of a PackageInfo and a Boolean flag.
                fragment.excludedAdapter.submit(value as List<Pair<PackageInfo, Boolean>>)
                fragment.showRecycler(true)
            }
        }
    }
}
