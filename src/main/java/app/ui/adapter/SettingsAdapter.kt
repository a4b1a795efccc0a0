/*
 * Lists settings choices as rows with a title, an optional description and an arrow, and sends
 * taps to onItemClick. onCreateViewHolder inflates the row, checks its child views by id and
 * builds a SettingsItemBinding. bind hides the title or the description when it is null or empty.
 * Rows are appended through addItem, which also notifies the list, while direct edits to items do
 * not.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.SettingsItemBinding
import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

class SettingsAdapter : RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>() {
    val items = ArrayList<BottomSheetSelectionItem>()

    /**
     * The holder gets the click callback when it is created, so an onItemClick set later reaches
     * only holders created afterwards.
     */
    class SettingsViewHolder(private val binding: SettingsItemBinding, val onItemClick: ((BottomSheetSelectionItem) -> Unit)?) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BottomSheetSelectionItem) {
            val title = item.title
            // GONE is used rather than INVISIBLE so that an empty title or description takes no
            // space and the row shrinks.
            binding.titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE

            val desc = item.desc
            binding.descView.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE

            (binding.titleView as AppCompatTextView).text = title
            (binding.descView as AppCompatTextView).text = desc

            // The listener is replaced on every bind so it reports the item now shown.
            binding.layout.setOnClickListener {
                onItemClick?.invoke(item)

            }
        }
    }

    var onItemClick: ((BottomSheetSelectionItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_product_settings, parent, false)
        // The row root must be a ConstraintLayout, and it is passed to the binding twice below.
        val layout = view as ConstraintLayout
        // Looks up each child view, failing with the id of the first one missing
        var missingId = R.id.iv_arrow
        val arrowView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_arrow)
        if (arrowView != null) {
            missingId = R.id.tv_settings_title
            val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_settings_title)
            if (titleView != null) {
                missingId = R.id.tv_settings_title_desc
                val descView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_settings_title_desc)
                if (descView != null) {
                    val binding = SettingsItemBinding(layout, layout, arrowView, titleView, descView, 1)
                    return SettingsViewHolder(binding, onItemClick)
                }
            }
        }
        // Names the first missing id in the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun addItem(item: BottomSheetSelectionItem) {
        items.add(item)
        // For example, after adding a fourth item the count is 4, so index 3 is reported as
        // inserted.
        notifyItemInserted(itemCount - 1)
    }
}
