/*
 * Lists SettingsItem rows, each with a coloured title, an optional description, an optional icon
 * and a divider, and makes each row clickable. Rows are appended through addItem, which notifies
 * the inserted position. onCreateViewHolder gives each holder the item count, context and click
 * callback current at that moment. onBindViewHolder fills the views and sets the row's click
 * listener.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SettingsItemBinding
import app.model.SettingsItem

class SelectionAdapter(
    context: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context = context
    val items = mutableListOf<SettingsItem>()
    var onItemClick: ((SettingsItem) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SelectionViewHolder
        val item = items[position]
        val binding = viewHolder.binding

        with(binding.titleView as AppCompatTextView) {
            setTextColor(ContextCompat.getColor(viewHolder.context, item.textColorId))
            text = item.title
        }

        with(binding.descView as AppCompatTextView) {
            text = item.desc
            // The last row hides its divider.
            binding.divider.visibility = if (viewHolder.itemCount == viewHolder.adapterPosition + 1) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            // A null description removes the view from layout (GONE), so the title takes the
            // space.
            visibility = if (item.desc == null) View.GONE else View.VISIBLE
        }

        val iconRes = item.iconId
        // The icon is set only when iconId is non-null.
        if (iconRes != null) {
            val imageView = binding.iconView as AppCompatImageView
            imageView.setImageResource(iconRes)
        }

        (binding.layout as ConstraintLayout)
            .setOnClickListener(ClickDispatcher3(8, viewHolder, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SelectionViewHolder(
            itemCount = getItemCount(),
            context = context,
            binding = SettingsItemBinding.inflate(LayoutInflater.from(parent.context), parent),
            onClick = onItemClick
        )
    }

    fun addItem(item: SettingsItem) {
        items.add(item)
        // The new item's index is size minus one. For example, adding a third item notifies
        // position 2.
        notifyItemInserted(itemCount - 1)
    }

    class SelectionViewHolder(
        val itemCount: Int,
        val context: Context,
        val binding: SettingsItemBinding,
        val onClick: ((SettingsItem) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root)
}
