package adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

/** The log lines, one text row each; a tap on a row hands the text it shows to onClick. */
class LogsAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<LogsAdapter.Holder>() {
    private var lines: List<String> = emptyList()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Every submit redraws all rows; no diffing is done.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submit(lines: List<String>) {
        this.lines = lines
        notifyDataSetChanged()
    }

    override fun getItemCount() = lines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 8dp at the sides and 4dp above and below, e.g. 16 and 8 pixels at density 2.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A line may carry markup (the service's own messages do), shown applied.
        val shown = HtmlCompat.fromHtml(lines[position], HtmlCompat.FROM_HTML_MODE_LEGACY)
        holder.text.text = shown
        // The tap hands over the text without markup, not the raw line.
        holder.text.setOnClickListener { onClick(shown.toString()) }
    }
}
