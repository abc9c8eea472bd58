package fragments

import androidx.appcompat.widget.SearchView
import com.evnetec.sockshttp.fragment.preference.AppExcludedFragment

/** The app search: the list keeps the apps whose name or package holds the query. */
class SearchQueryListener(private val fragment: AppExcludedFragment) : SearchView.OnQueryTextListener {
    /**
     * Returns false so the SearchView still runs its own submit handling; filtering already
     * follows every change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        fragment.excludedAdapter.filter.filter(query)
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        fragment.excludedAdapter.filter.filter(newText)
        return true
    }
}
