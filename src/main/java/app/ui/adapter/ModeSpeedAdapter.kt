/*
 * Shows a list of mode and speed entries in a RecyclerView, choosing a square icon card or an info
 * row for each item by its viewType. Each item's clicked flag drives the highlighted look.
 * setModeValue, deselectOthers and clearSelection change those flags and notify only the rows they
 * touch, while selectOnly notifies every row. Taps go to onItemClick, which view holders copy when
 * they are created, so it has to be assigned before the list first lays out rows.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.smartv2.R
import app.databinding.CardItemBinding
import app.databinding.InfoRowBinding
import app.model.mode.BldcModeItem

@Suppress("unused")
class ModeSpeedAdapter(activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept from the activity for strings, colors and display metrics. View holders get this
     * context, while layouts are inflated with the parent's context.
     */
    private val context: Context = activity

    /**
     * These are the values of BldcModeItem.viewType: 1 selects the card layout and 2 the info row.
     * Any other value makes onCreateViewHolder and onBindViewHolder throw
     * IllegalArgumentException.
     */
    @Suppress("LocalVariableName")
    private val VIEW_MODE = 1
    @Suppress("LocalVariableName")
    private val VIEW_SPEED = 2

    /**
     * Rows are read straight from this list by position. The adapter does not watch it, so any
     * outside change needs a notify call.
     */
    var items: MutableList<BldcModeItem> = mutableListOf()

    inner class ModeViewHolder(
        val context: Context,
        val binding: CardItemBinding,
        val onItemClick: ((BldcModeItem) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root)

    inner class SpeedViewHolder(
        context: Context,
        val binding: InfoRowBinding,
        val onItemClick: ((BldcModeItem) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.rootLayout)

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holders take the current onItemClick value, so a handler assigned later reaches only holders
     * created after that.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = this@ModeSpeedAdapter.context
        return when (viewType) {
            VIEW_MODE -> {
                val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ModeViewHolder(context, binding, onItemClick)
            }

            VIEW_SPEED -> {
                val binding = InfoRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SpeedViewHolder(context, binding, onItemClick)
            }

            else -> {
                throw IllegalArgumentException("Invalid item type")
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.viewType) {
            VIEW_MODE -> {
                val viewHolder = holder as ModeViewHolder
                val binding = viewHolder.binding
                val layoutParams = binding.bodyView.layoutParams
                val displayMetrics = context.resources.displayMetrics
                // The icon edge is 7% of screen height, so a 2000 px tall display gives a 140 x
                // 140 px icon. It is recomputed on every bind.
                val newSize = (displayMetrics.heightPixels * 0.0700).toInt()
                layoutParams.width = newSize
                layoutParams.height = newSize
                // Apply the modified layout params to the icon
                binding.bodyView.layoutParams = layoutParams
                item.resId?.let { binding.bodyView.setBackgroundResource(it) }
                (binding.footerView as TextView).text = when (item.id) {
                    // For ids 1 and 4, the name set by setModeValue shows only while the item is
                    // clicked; otherwise the fixed sleep or breeze label appears. Other ids always
                    // show their name.
                    1 -> {
                        if (item.clicked == true)
                            item.name
                        else viewHolder.context.getString(R.string.bldc_sleep)
                    }

                    4 -> {
                        if (item.clicked == true)
                            item.name
                        else viewHolder.context.getString(R.string.bldc_breeze)
                    }

                    else -> {
                        item.name
                    }
                }
                // clicked must be non-null for mode items or this throws. It sets both the header
                // selection and the orange or default footer color.
                binding.headerView.isSelected = item.clicked!!
                if (item.clicked!!)
                    (binding.footerView as TextView).setTextColor(
                        holder.context.getColor(
                            R.color.orange
                        )
                    )
                else
                    (binding.footerView as TextView).setTextColor(
                        holder.context.getColor(
                            R.color.imagina_text_color
                        )
                    )
                // The listener captures this bind's item. It marks that item clicked but leaves
                // other items' flags alone, so a single selection needs deselectOthers or
                // selectOnly.
                holder.itemView.setOnClickListener {
                    // The handler reads the tap's previous state (a second tap on the selected mode cancels it)
                    viewHolder.onItemClick?.invoke(item)
                    // Update model
                    item.clicked = true
                    // Refresh the clicked row
                    notifyItemChanged(position)
                }
            }

            VIEW_SPEED -> {
                val viewHolder = holder as SpeedViewHolder
                val binding = viewHolder.binding
                val layoutParams = binding.arrow.layoutParams
                val displayMetrics = context.resources.displayMetrics
                // Uses the same 7% of screen height sizing as the mode icon, applied to the arrow.
                val newSize =
                    (displayMetrics.heightPixels * 0.0700).toInt() // Set the desired size
                layoutParams.width = newSize
                layoutParams.height = newSize
                // Apply the modified layout params to the CardView
                binding.arrow.layoutParams = layoutParams
                binding.tvDesc.text = item.name
                // Both clicked and enabled must be non-null here. clicked selects the link button
                // and enabled gates the description text.
                binding.btnLink.isSelected = item.clicked!!
                binding.tvDesc.isEnabled = item.enabled!!
                // Requests a full rebind first, then hands the item to onItemClick. This listener
                // does not change the item's flags itself.
                binding.tvDesc.setOnClickListener {
                    notifyDataSetChanged()
                    viewHolder.onItemClick?.invoke(item)
                }
            }

            else -> {
                throw IllegalArgumentException("Invalid item type")
            }
        }

    }

    /**
     * Sets every true clicked flag to false and notifies only those rows. Rows whose flag is false
     * or null are left alone.
     */
    fun clearSelection() {
        for (i in 0 until items.size) {
            if (items[i].clicked == true) {
                items[i].clicked = false
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Renames the item at index 1 or 4 from value and makes it the only clicked item. For example,
     * setModeValue(4, 2) names it breeze_two, unclicks the rest and marks it clicked. An
     * out-of-range index still clears all other selections but changes nothing else.
     */
    fun setModeValue(index: Int, value: Int) {
        val modeItem = items.getOrNull(index)
        var changed = false

        when (index) {
            1 -> {
                if (modeItem != null) {
                    // For index 1, value 0 gives the custom label, 1 the standard label, and
                    // anything else the sleep label.
                    val newName = when (value) {
                        0 -> context.getString(R.string.s_custom)
                        1 -> context.getString(R.string.s_standard)
                        else -> context.getString(R.string.bldc_sleep)
                    }
                    if (modeItem.name != newName) {
                        modeItem.name = newName
                        changed = true
                    }
                }
            }

            4 -> {
                if (modeItem != null) {
                    // For index 4, values 1 to 3 give the numbered breeze labels, and anything
                    // else gives plain breeze.
                    val newName = when (value) {
                        1 -> context.getString(R.string.breeze_one)
                        2 -> context.getString(R.string.breeze_two)
                        3 -> context.getString(R.string.breeze_three)
                        else -> context.getString(R.string.breeze)
                    }
                    if (modeItem.name != newName) {
                        modeItem.name = newName
                        changed = true
                    }
                }
            }
        }

        // Deselect all other items
        deselectOthers(index)

        // Mark as clicked
        if (modeItem != null && modeItem.clicked == false) {
            // Only a false flag is switched on; a null flag stays null.
            modeItem.clicked = true
            changed = true
        }

        // Notify only when something actually changed
        if (changed) notifyItemChanged(index)
    }

    /**
     * Unclicks every other row whose flag is true and notifies each of them. The selected row
     * itself is not touched.
     */
    fun deselectOthers(selectedIndex: Int) {
        items.forEachIndexed { index, modeItem ->
            if (index != selectedIndex && modeItem.clicked == true) {
                modeItem.clicked = false
                notifyItemChanged(index)
            }
        }
    }
    /**
     * Sets clicked true only at index and false everywhere else, notifying every row even if its
     * flag did not change. An index outside the list leaves nothing selected.
     */
    fun selectOnly(index: Int) {
        items.forEachIndexed { i, item ->
            item.clicked = i == index
            notifyItemChanged(i)
        }
    }


    /**
     * This is the tap handler shared by both row types; see onCreateViewHolder for when it must be
     * set.
     */
    var onItemClick: ((BldcModeItem) -> Unit)? = null

}
