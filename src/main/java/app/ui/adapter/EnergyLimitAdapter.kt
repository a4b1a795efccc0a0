/*
 * Shows a list of PlugOption rows in two layouts, picked by each item's sortOrder: 1 is a switch
 * row that can show a progress slider, and 2 is a row with a title, an optional description and
 * two tappable views. The adapter owns the item list. Callers fill it with addItem and then change
 * fields in place through updateItem, updateStatus and updateEnergyItem, which notify only when a
 * watched field differs. Each view holder copies the adapter's callback properties when it is
 * created, so replacing a property later only reaches holders built afterwards. A tap passes that
 * row's PlugOption to the matching callback.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.click.FocusOnTouchListener
import app.databinding.DeviceCardBinding
import app.databinding.ItemEnergyLimitBinding
import app.plug.PlugOption
import com.lorriro.smartv2.R

class EnergyLimitAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Handed to type-2 holders at creation; both tappable views of that row invoke it.
     */
    var clickListener: ((PlugOption) -> Unit)? = null

    /**
     * Handed to type-1 holders at creation; a plain tap on the info icon fires it, not a long
     * press.
     */
    var longClickListener: ((PlugOption) -> Unit)? = null

    /**
     * Handed to type-1 holders at creation; a tap on btnSwitch fires it.
     */
    var switchListener: ((PlugOption) -> Unit)? = null

    /**
     * The update methods change these items in place. Direct edits to the list are not announced
     * to the RecyclerView unless the caller also notifies.
     */
    val items = ArrayList<PlugOption>()

    /**
     * sortOrder doubles as the view type, so it must be 1 or 2; any other value throws in both
     * onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].sortOrder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: PlugOption?
        when (items[position].sortOrder) {
            // Type 1 always gets a SwitchItemViewHolder from onCreateViewHolder, so the cast below
            // holds.
            1 -> {
                item = items[position]
                (holder as SwitchItemViewHolder).binding.apply {
                    tvTitle.text = item.label
                    // Type-1 items need a non-null enabled value, or this !! throws a
                    // NullPointerException during binding.
                    swOnOff.isChecked = item.enabled!!
                    ivIcon.visibility =
                        if (item.slotNumber == null) View.GONE else View.VISIBLE
                    // INVISIBLE rather than GONE keeps the description's space in the layout when
                    // there is no text.
                    tvDesc.visibility =
                        if (item.description == null) View.INVISIBLE else View.VISIBLE
                    item.description?.let {
                        tvDesc.text = it
                        // isAllCaps follows isDefault only when a description exists; otherwise
                        // the view keeps whatever value it had.
                        tvDesc.isAllCaps = item.isDefault
                    }
                    // slotNumber is used directly as a drawable resource id.
                    item.slotNumber?.let { ivIcon.setImageResource(it) }
                    // Listeners are set again on every bind so they capture this position's item
                    // rather than one from a recycled row.
                    btnSwitch.setOnClickListener {
                        holder.switchClickListener?.invoke(item)
                    }
                    ivInfo.setOnClickListener {
                        holder.longClickListener?.invoke(item)
                    }

                    // The slider section shows only when enabled is exactly true and isVisible
                    // holds. Example: enabled true with isVisible false gives GONE.
                    clProgressbar.visibility =
                        if (item.enabled == true && item.isVisible) View.VISIBLE else View.GONE

                    progressBar.setOnTouchListener(FocusOnTouchListener(1))

                    // The three labels around the slider come from hint, suffix and unit, in that
                    // order.
                    tvProgressStart.text = item.hint
                    tvProgressEnd.text = item.suffix
                    tvProgress.text = item.unit
                    // count must be non-null for type-1 items, or this !! throws.
                    progressBar.progress = item.count!!

                    // post queues the runnable on the view's message queue, so it runs on the UI
                    // thread after this bind has returned.
                    tvProgress.post(androidx.activity.PostedRunnable(holder, 11))
                }
            }

            2 -> {
                item = items[position]
                (holder as EditItemViewHolder).binding.apply {
                    subtitleText.text = item.label
                    titleText.visibility =
                        if (item.description == null) View.GONE else View.VISIBLE
                    titleText.text = item.description
                    actionButton.setOnClickListener {
                        holder.clickListener?.invoke(item)
                    }
                    badgeView.setOnClickListener {
                        holder.clickListener?.invoke(item)
                    }
                }
            }

            else -> throw IllegalArgumentException("Invalid item type")
        }
    }

    /**
     * Builds each binding by hand from the inflated layout and fails fast with the resource name
     * of the first required view that is absent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (type) {
            1 -> {
                val itemView = inflater.inflate(R.layout.item_energy_limit, parent, false)
                // Looks up the required views; yields the id of the first missing one
                val missingId = run {
                    val btnSwitch: View = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.btn_switch) ?: return@run R.id.btn_switch
                    val clProgressbar: ConstraintLayout =
                        androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.cl_progressbar) ?: return@run R.id.cl_progressbar
                    // The card is only checked for presence; it is not passed into the binding.
                    if (androidx.viewbinding.ViewBindings.findChildViewById<CardView>(itemView, R.id.cv_smart_settings_items) == null) {
                        return@run R.id.cv_smart_settings_items
                    }
                    val ivIcon: ImageView = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.iv_icon) ?: return@run R.id.iv_icon
                    val ivInfo: AppCompatImageView = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.iv_info) ?: return@run R.id.iv_info
                    val progressBar: SeekBar = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.progressBar) ?: return@run R.id.progressBar
                    val swOnOff: SwitchCompat = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.sw_on_off) ?: return@run R.id.sw_on_off
                    val tvDesc: AppCompatTextView = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.tv_desc) ?: return@run R.id.tv_desc
                    val tvProgress: AppCompatTextView =
                        androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.tvProgress) ?: return@run R.id.tvProgress
                    val tvProgressEnd: AppCompatTextView =
                        androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.tvProgressEnd) ?: return@run R.id.tvProgressEnd
                    val tvProgressStart: AppCompatTextView =
                        androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.tvProgressStart) ?: return@run R.id.tvProgressStart
                    val tvTitle: AppCompatTextView = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.tv_title) ?: return@run R.id.tv_title
                    // The layout's root must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    val binding = ItemEnergyLimitBinding(
                        itemView as ConstraintLayout, btnSwitch, clProgressbar, ivIcon, ivInfo, progressBar,
                        swOnOff, tvDesc, tvProgress, tvProgressEnd, tvProgressStart, tvTitle
                    )
                    // run is inline, so this return leaves onCreateViewHolder with the holder. The
                    // throw below is reached only when a lookup failed.
                    return SwitchItemViewHolder(binding, switchListener, longClickListener)
                }
                // getResourceName gives the full package:type/entry form of the missing id.
                throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
            }

            2 -> {
                // Type 2 follows the same lookup pattern with its own layout and a smaller set of
                // views.
                val itemView = inflater.inflate(R.layout.plug_limit_set_item_with_edit, parent, false)
                // Looks up the required views; yields the id of the first missing one
                val missingId = run {
                    val clEdit: ConstraintLayout = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.cl_edit) ?: return@run R.id.cl_edit
                    val cvSmartSettingsItems: CardView =
                        androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.cv_smart_settings_items) ?: return@run R.id.cv_smart_settings_items
                    val ivEdit: ImageView = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.iv_edit) ?: return@run R.id.iv_edit
                    val ivInfo: AppCompatImageView = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.iv_info) ?: return@run R.id.iv_info
                    val tvDesc: AppCompatTextView = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.tv_desc) ?: return@run R.id.tv_desc
                    val tvTitle: AppCompatTextView = androidx.viewbinding.ViewBindings.findChildViewById(itemView, R.id.tv_title) ?: return@run R.id.tv_title
                    val binding = DeviceCardBinding(
                        itemView as ConstraintLayout, clEdit, cvSmartSettingsItems, ivEdit, ivInfo, tvDesc, tvTitle
                    )
                    return EditItemViewHolder(binding, clickListener)
                }
                throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
            }

            else -> throw IllegalArgumentException("Invalid item type")
        }
    }

    /**
     * Keeps the clickListener value from creation time, not the adapter's current one.
     */
    inner class EditItemViewHolder(
        val binding: DeviceCardBinding,
        val clickListener: ((PlugOption) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Keeps the switch and info callbacks from creation time, not the adapter's current ones.
     */
    inner class SwitchItemViewHolder(
        val binding: ItemEnergyLimitBinding,
        val switchClickListener: ((PlugOption) -> Unit)?,
        val longClickListener: ((PlugOption) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * itemCount already includes the new item here. Example: with 3 items, the added item sits at
     * index 3 and that position is notified.
     */
    fun addItem(item: PlugOption) {
        items.add(item)
        notifyItemInserted(itemCount - 1)
    }

    /**
     * Changes the first item whose groupNumber equals key. With the defaults, updateItem(key)
     * clears description and sets enabled to false, which makes tvDesc invisible and hides the
     * slider on the next bind. No matching item means no change and no notification.
     */
    fun updateItem(
        key: Int,
        status: String? = null,
        power: Boolean = false
    ) {
        val item = items.firstOrNull { it.groupNumber == key }
        val itemIndex = items.indexOfFirst { it.groupNumber == key }
        item?.apply {
            // The item is only rewritten and redrawn when description, detail or enabled actually
            // differ; a repeat call with the same values does nothing.
            if (description != status || detail != null || enabled != power) {
                description = status
                detail = null
                enabled = power
                notifyItemChanged(itemIndex)
            }
        }
    }

    /**
     * Touches only items whose groupNumber is 0. Items with a null groupNumber are skipped, and
     * unchanged items are not notified.
     */
    fun updateStatus(
        status: String?,
        power: Boolean
    ) {
        items.forEach { item ->
            item.groupNumber?.let { number ->
                if (number == 0 && (item.description != status || item.enabled != power)) {
                    item.description = status
                    item.enabled = power
                    notifyItemChanged(number)
                }
            }
        }
    }

    /**
     * Applies slider values to every item whose groupNumber equals key, and only rewrites an item
     * when enabled, count, unit, hint or suffix differs. progress is stored as given, and a type-1
     * row needs a non-null count when it is bound.
     */
    fun updateEnergyItem(
        key: Int,
        measureUnit: String?,
        startText: String?,
        endText: String?,
        progress: Int?
    ) {
        items.forEach { item ->
            item.groupNumber?.let { number ->
                if (number == key &&
                    (item.enabled != true || item.count != progress || item.unit != measureUnit || item.hint != startText || item.suffix != endText)
                ) {
                    // Forcing enabled to true makes the slider section visible on the next bind,
                    // provided isVisible is set.
                    item.enabled = true
                    item.count = progress
                    item.unit = measureUnit
                    item.hint = startText
                    item.suffix = endText
                    notifyItemChanged(number)
                }
            }
        }
    }
}
