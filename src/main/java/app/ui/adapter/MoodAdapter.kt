package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WarningToolbarBinding
import app.devices.MoodItem
import com.lorriro.smartv2.R

/**
 * Adapter over MoodItem rows. selectMood keeps at most one item clicked, and the item with id 3
 * carries the rhythm label. That label depends on selectedPos when that item is selected and is
 * reset otherwise.
 */
class MoodAdapter(private val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = mutableListOf<MoodItem>()

    var onItemClick: ((MoodItem) -> Unit)? = null

    class MoodViewHolder(
        private val context: Context,
        binding: WarningToolbarBinding,
        val onClick: ((MoodItem) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.rootLayout) {
        private val binding = binding

        fun bind(item: MoodItem) {

            // Set icon
            item.resId?.let {
                (binding.dialogView as AppCompatImageView).setBackgroundResource(it)
            }

            // Set name
            (binding.footerView as AppCompatTextView).text = item.name

            // clicked must be non-null for every bound item, or this line throws.
            binding.contentView.isSelected = item.clicked!!

            if (item.clicked!!) {
                (binding.footerView as AppCompatTextView).setTextColor(context.getColor(R.color.orange))
            } else {
                (binding.footerView as AppCompatTextView).setTextColor(context.getColor(R.color.imagina_text_color))
            }

            // Click listener

            itemView.setOnClickListener {
                // The item is captured at bind time, and rebinding the holder replaces this
                // listener with one for the new item.
                onClick?.invoke(item)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_imagina_mood_mode_view, parent, false)
        val rootLayout = rootView as ConstraintLayout

        // Look up the child views; the first missing one yields its id
        val missingId = run {
            val iconView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_moode_icon) as AppCompatImageView?
                ?: return@run R.id.iv_moode_icon
            val nameView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_moode_name) as AppCompatTextView?
                ?: return@run R.id.tv_moode_name
            val binding = WarningToolbarBinding(rootLayout, rootLayout, iconView, nameView, 4)
            // This return leaves onCreateViewHolder itself, so run only yields an id when a lookup
            // came back null.
            return MoodViewHolder(activity, binding, onItemClick)
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as MoodViewHolder).bind(items[position])
    }

    fun selectMood(selectedId: Int,selectedPos:Int) {
        // An id of 0 clears every selection and restores the plain rhythm label. This still needs
        // an item with id 3, or findMood throws.
        if(selectedId == 0){
            updateRhythmLabel()
            for (i in items.indices) {
                if (items[i].clicked == true) {
                    items[i].clicked = false
                    notifyItemChanged(i)
                }
            }
        } else {
            // Throws NoSuchElementException when no item has selectedId, before any other item is
            // deselected.
            val (selectedIndex, selectedItem) = findMood(selectedId)

            for (i in items.indices) {
                // The target item is skipped here so it is notified at most once, below.
                if (items[i].id != selectedId && items[i].clicked == true) {
                    items[i].clicked = false
                    notifyItemChanged(i)
                }
            }

            var needNotifyThisItem = false

            if (selectedId == 3) {
                // Positions 1 to 3 pick a rhythm name. Any other position gives an empty name.
                val rhythmName = when (selectedPos) {
                    1 -> activity.getString(R.string.bldc_mood_rhythm1)
                    2 -> activity.getString(R.string.bldc_mood_rhythm2)
                    3 -> activity.getString(R.string.bldc_mood_rhythm3)
                    else -> ""
                }

                if (selectedItem.name != rhythmName) {
                    selectedItem.name = rhythmName
                    needNotifyThisItem = true
                }
            }else{
                updateRhythmLabel()
            }

            // A null clicked compares unequal to false, so such an item is not marked selected.
            if (selectedItem.clicked == false) {
                selectedItem.clicked = true
                needNotifyThisItem = true
            }

            // A single notify covers both a name change and a selection change.
            if (needNotifyThisItem) {
                notifyItemChanged(selectedIndex)
            }
        }
    }

    /**
     * Returns the first item with this id together with its index. Throws if none matches.
     */
    fun findMood(id: Int): Pair<Int, MoodItem> {
        val index = items.indexOfFirst { it.id == id }

        if (index != -1) {
            return    Pair(index , items[index])
        } else {
            throw NoSuchElementException("No item found with the given ID")
        }
    }

    /**
     * Requires an item with id 3. Notifies only when the label actually changes, to avoid needless
     * rebinds.
     */
    fun updateRhythmLabel()
    {
        val (index,rhythmItem) = findMood(3)

        if (rhythmItem.name != activity.getString(R.string.bldc_mood_rhythm)) {
            rhythmItem.name = activity.getString(R.string.bldc_mood_rhythm)
            notifyItemChanged(index)
        }
    }
}
