package fragments

import com.evnetec.sockshttp.fragment.preference.AppExcludedFragment

/** The app list's toggles (case 0, the only one): the package joins or leaves the selection. */
class AppExcludedItemListener(case: Int, private val fragment: AppExcludedFragment) : (String, Boolean) -> Unit {
    override fun invoke(packageName: String, excluded: Boolean) {
        val selected = fragment.viewModel.selectedPackages
        // A new value is assigned rather than the current one changed in place.
        selected.value = if (excluded) selected.value + packageName else selected.value - packageName
    }
}
