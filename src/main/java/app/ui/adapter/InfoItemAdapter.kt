/*
 * Shows a list of Info entries as rows with a title and a description. The caller fills the public
 * items list and then notifies the adapter itself. onCreateViewHolder builds a CardItemBinding by
 * hand, and onBindViewHolder copies each entry's text into it, setting a text color only when the
 * entry has one.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.CardItemBinding
import app.model.Info
import com.lorriro.smartv2.R

class InfoItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<Info>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as InfoItemViewHolder).binding
        val item = items[position]

        (binding.footerView as android.widget.TextView).text = item.title
        (binding.bodyView as android.widget.TextView).text = item.description
        // textColor is a color resource id, resolved with the row's context.
        item.textColor?.let { (binding.bodyView as android.widget.TextView).setTextColor(binding.layout.context.getColor(it)) }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_sheet_info, parent, false)
        // The root is cast to ConstraintLayout and passed to the binding twice, once as root and
        // once as layout.
        val layout = view as ConstraintLayout
        // missingId tracks the id being looked up, so the thrown message names the first view not
        // found in the inflated layout.
        var missingId = R.id.tv_desc
        val descView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_desc)
        if (descView != null) {
            missingId = R.id.tv_title
            val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title)
            if (titleView != null) {
                val binding = CardItemBinding(layout, layout, descView, titleView, 4)
                return InfoItemViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The holder's view is binding.layout, which is the inflated root.
     */
    class InfoItemViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.layout)
}
