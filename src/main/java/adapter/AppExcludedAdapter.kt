/*
 * Shows installed apps as checkable rows, keeping the full list next to the subset that the
 * current query lets through. submit replaces the full list and applies the last query itself. The
 * Filter computes matches on the worker thread Filter uses, then publishes them on the main thread
 * and records the query for later submits. Labels come from a package manager taken when the
 * adapter is attached to a RecyclerView.
 */
package adapter

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView

/**
 * The installed apps with their excluded marks; a tap toggles the mark and hands the package and
 * its new mark to onToggle. The filter keeps the apps whose name or package holds the query.
 */
class AppExcludedAdapter(private val onToggle: (String, Boolean) -> Unit) :
    RecyclerView.Adapter<AppExcludedAdapter.Holder>(), Filterable {

    class Holder(val item: CheckedTextView) : RecyclerView.ViewHolder(item)

    private lateinit var packageManager: PackageManager
    /**
     * Each pair is an app and its current excluded mark. shown starts as the same empty list.
     */
    private var apps = emptyList<Pair<PackageInfo, Boolean>>()
    private var shown = apps
    private var query: CharSequence? = null

    private val appFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply { values = matching(constraint) }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // The query is stored only when results are published, so a submit that arrives
            // between a filter request and its result still uses the earlier query.
            query = constraint
            shown = results.values as List<Pair<PackageInfo, Boolean>>
            notifyDataSetChanged()
        }
    }

    /** Shows a new list, filtered by the current query. */
    fun submit(list: List<Pair<PackageInfo, Boolean>>) {
        apps = list
        shown = matching(query)
        notifyDataSetChanged()
    }

    /**
     * A null or empty query shows every app. Otherwise the match ignores case and checks both the
     * label and the package name, so the query "map" keeps an app whose package contains "Map"
     * even when its label does not.
     */
    private fun matching(query: CharSequence?) = if (query.isNullOrEmpty()) apps else apps.filter { (app, _) ->
        label(app).contains(query, true) || app.packageName.contains(query, true)
    }

    /**
     * An app without application info shows its package name as its label.
     */
    private fun label(app: PackageInfo) = app.applicationInfo?.loadLabel(packageManager)?.toString() ?: app.packageName

    override fun getFilter(): Filter = appFilter

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Label lookups read this, so the adapter has to be attached before any row is bound or
        // any non-empty query is matched.
        packageManager = recyclerView.context.packageManager
    }

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (app, excluded) = shown[position]
        holder.item.text = "${label(app)}\n${app.packageName}"
        holder.item.isChecked = excluded
        // The row flips its own check and reports the new state. The pair in the list keeps its
        // old mark until the next submit.
        holder.item.setOnClickListener {
            holder.item.toggle()
            onToggle(app.packageName, holder.item.isChecked)
        }
    }
}
