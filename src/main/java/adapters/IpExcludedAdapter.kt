/*
 * Lists excluded addresses through ListAdapter, which diffs each submitted list against the
 * current one in the background and updates only the rows that changed.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The excluded addresses, one a line; a tapped one is handed to onClick. */
class IpExcludedAdapter(private val onClick: (String) -> Unit) :
    ListAdapter<String, IpExcludedAdapter.Holder>(Same) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val ip = getItem(position)
        holder.text.text = ip
        /**
         * The listener captures the address bound to this row, so a reused holder reports the
         * address from its latest bind.
         */
        holder.text.setOnClickListener { onClick(ip) }
    }

    /**
     * Addresses are compared as plain strings for both identity and content. An equal string keeps
     * its row, while an edited one counts as one row removed and another added.
     */
    private object Same : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
