/*
 * Lists mood modes as selectable rows and keeps at most one row marked as selected after each
 * selectMood call. onCreateViewHolder checks the icon and name views and builds the shared
 * binding. onBindViewHolder then colours and selects each row from its clicked flag. selectMood
 * applies a device-reported mood: it moves the selection, rewrites the label of the item with id
 * 3, and notifies only the rows whose name or flag changed. Both of its paths look up the item
 * with id 3 and throw NoSuchElementException if it is absent.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.DialogHeaderBinding
import app.model.mode.BldcMoodItem
import com.lorriro.smartv2.R
import java.util.NoSuchElementException

class MoodModeAdapter(activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context = activity
    /**
     * Callers may replace or mutate this list, but the adapter only sends notify calls for changes
     * it makes through selectMood.
     */
    var items: MutableList<BldcMoodItem> = mutableListOf()
    /**
     * Each holder copies this when it is created, so it must be set before rows are created.
     */
    var onModeSelected: ((BldcMoodItem) -> Unit)? = null

    inner class MoodViewHolder(
        val context: Context,
        val binding: DialogHeaderBinding,
        val onItemClick: ((BldcMoodItem) -> Unit)?,
    ) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        (holder as MoodViewHolder).apply {
            val data = items[position]

            binding.apply {
                // A background is set only when resId is non-null.
                data.resId?.let { closeButton.setBackgroundResource(it) }
                (titleText as android.widget.TextView).text = data.name
                // clicked must be non-null at this point, or !! throws NullPointerException.
                root.isSelected = data.clicked!!
                // A selected row gets the orange text colour; any other value gets the normal text
                // colour.
                when (data.clicked) {
                    true -> {
                        (titleText as android.widget.TextView).setTextColor(context.getColor(R.color.orange))
                    }

                    else -> {
                        (titleText as android.widget.TextView).setTextColor(context.getColor(R.color.imagina_text_color))
                    }
                }
            }

            // The listener captures the item from this bind, so a tap passes the object itself,
            // not a position.
            holder.itemView.setOnClickListener {
                onItemClick?.invoke(data)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bldc_mood_mode_view, parent, false)
        val layout = view as ConstraintLayout
        var missingId = R.id.iv_moode_icon
        val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_moode_icon)
        if (icon != null) {
            missingId = R.id.tv_moode_name
            val name = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_moode_name)
            if (name != null) {
                // The trailing argument selects this layout's variant of the shared binding
                val binding = DialogHeaderBinding(layout, layout, icon, name, 3)
                return MoodViewHolder(context, binding, onModeSelected)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * id 0 means no mood: the rhythm label is reset and every selected row is cleared. Any other
     * id must match an item, or NoSuchElementException is thrown before anything is changed.
     */
    fun selectMood(
        id: Int,
        deviceValue: Int,
    ) {
        when (id) {
            0 -> {
                updateRhythmLabel()

                items.forEachIndexed { index, item ->
                    if (item.clicked == true) {
                        item.clicked = false
                        notifyItemChanged(index)
                    }
                }
            }

            else -> {
                val (index, item) = findItemIndexById(id)
                clearOtherSelections(id)

                val labelChanged =
                    when (id) {
                        // The rhythm item (id 3) shows the label of the selected rhythm mood
                        3 -> {
                            val newName =
                                when (deviceValue) {
                                    4 -> context.getString(R.string.bldc_mood_rhythm1)
                                    5 -> context.getString(R.string.bldc_mood_rhythm2)
                                    6 -> context.getString(R.string.bldc_mood_rhythm3)
                                    else -> ""
                                }

                            if (item.name != newName) {
                                item.name = newName.toString()
                                true
                            } else {
                                false
                            }
                        }

                        else -> {
                            // Selecting any other mood restores the generic rhythm label on the
                            // item with id 3.
                            updateRhythmLabel()
                            false
                        }
                    }

                val selectionChanged =
                    if (item.clicked == false) {
                        item.clicked = true
                        true
                    } else {
                        false
                    }

                // A single notify covers both changes. For example, picking id 3 with deviceValue
                // 4 while it is unselected renames and selects it in one update.
                if (labelChanged || selectionChanged) {
                    notifyItemChanged(index)
                }
            }
        }
    }

    private fun findItemIndexById(id: Int): Pair<Int, BldcMoodItem> {
        // indexOfFirst returns the first match, so with duplicate ids only the first item is ever
        // used.
        val index = items.indexOfFirst { it.id == id }

        if (index == -1) {
            throw NoSuchElementException("No item found with the given ID")
        }

        return index to items[index]
    }

    /**
     * Leaves the flag of the selected id unchanged, and notifies only the rows it actually clears.
     */
    fun clearOtherSelections(selectedId: Int) {
        items.forEachIndexed { index, item ->
            if (item.id != selectedId) {
                if (items[index].clicked == true) {
                    items[index].clicked = false
                    notifyItemChanged(index)
                }
            }
        }
    }

    private fun updateRhythmLabel() {
        val (index, rhythmItem) = findItemIndexById(3)
        // The names are compared before assigning, so the row is redrawn only when its label
        // really changes.
        val newName = context.getString(R.string.bldc_mood_rhythm)

        if (rhythmItem.name != newName) {
            rhythmItem.name = context.getString(R.string.bldc_mood_rhythm)
            notifyItemChanged(index)
        }
    }
}
