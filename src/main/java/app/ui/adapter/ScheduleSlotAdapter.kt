/*
 * Lists pump schedule slots. Each row shows the water-level range, days, start and end times, an
 * optional next-day note, the switch state and a time-zone label. onCreateViewHolder inflates
 * item_pump_schedule_slot, confirms that every expected child view exists, and builds a holder.
 * That holder captures the three callbacks and timeZone as they are at that moment. Row taps
 * report an adapter position, not the item, so the receiver indexes slots itself. Nothing here
 * notifies the RecyclerView when slots changes, so whoever edits slots must notify it.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ScheduleSlotBinding
import app.pump.PumpScheduleItem
import com.lorriro.smartv2.R

class ScheduleSlotAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list reference is fixed while its contents are changed in place, so getItemCount always
     * reads the current size.
     */
    val slots = arrayListOf<PumpScheduleItem>()
    /**
     * All three callbacks receive the row's adapter position at click time. They are copied into
     * each holder on creation, so they must be set before rows are built.
     */
    var onEditClick: ((position: Int) -> Unit)? = null
    var onDeleteClick: ((position: Int) -> Unit)? = null
    var onSwitchClick: ((position: Int) -> Unit)? = null
    /**
     * Only read when a holder is created. Changing it later leaves existing rows showing the old
     * label until new holders are made.
     */
    var timeZone: String = ""

    class ScheduleSlotViewHolder(
        val binding: ScheduleSlotBinding,
        val onEdit: ((position: Int) -> Unit)? = null,
        val onDelete: ((position: Int) -> Unit)? = null,
        private val onSwitch: ((position: Int) -> Unit)? = null,
        private val gmtOffset: String
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * with(binding) lets the view fields be used unqualified. The whole block is rerun each
         * time the holder is reused for another slot.
         */
        fun bind(item: PumpScheduleItem) = with(binding) {
            // Both levels end up in the same form even though they are built differently. For
            // example, minWaterLevel 20 and maxWaterLevel 80 show as "20%" and "80%".
            tvMinWaterLevel.text = "${item.minWaterLevel}%"
            tvMaxWaterLevel.text = buildString {
                append(item.maxWaterLevel)
                append('%')
            }
            tvDays.text = item.selectedDays
            tvStartTime.text = item.startTime
            tvEndTime.text = item.endTime
            tvNextDay.apply {
                // A null dayCrossOver hides the label. Any non-null value, even an empty one,
                // makes it visible with that text.
                visibility = if (item.dayCrossOver == null) View.GONE else View.VISIBLE
                text = item.dayCrossOver
            }
            // The switch only mirrors the stored state here. Taps go through btnSwitch, whose
            // listener just reports the position and leaves isChecked unchanged.
            switchState.isChecked = item.isChecked
            tvTimeZone.text = gmtOffset

            clEdit.setOnClickListener {
                // bindingAdapterPosition is read when the tap happens, so it follows moves made
                // since bind. It can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                onEdit?.invoke(bindingAdapterPosition)
            }
            clDelete.setOnClickListener {
                onDelete?.invoke(bindingAdapterPosition)
            }
            btnSwitch.setOnClickListener {
                onSwitch?.invoke(bindingAdapterPosition)
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pump_schedule_slot, parent, false)

        // Look up the child views; the first missing one yields its id
        val missingId = run {
            val btnSwitch = androidx.viewbinding.ViewBindings.findChildViewById<Button>(rootView, R.id.btn_switch)
                ?: return@run R.id.btn_switch
            val clDelete = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.clDelete) as ConstraintLayout?
                ?: return@run R.id.clDelete
            val clEdit = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.clEdit) as ConstraintLayout?
                ?: return@run R.id.clEdit
            // Views checked only for presence are not kept in the binding, but a missing one still
            // stops holder creation.
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.cl_edit_delete_btn) as ConstraintLayout?
                ?: return@run R.id.cl_edit_delete_btn
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.cv_scheduled_slot) as CardView?
                ?: return@run R.id.cv_scheduled_slot
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.guideline) as Guideline?
                ?: return@run R.id.guideline
            androidx.viewbinding.ViewBindings.findChildViewById<View>(rootView, R.id.horizontal_line_first)
                ?: return@run R.id.horizontal_line_first
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_clock) as ImageView?
                ?: return@run R.id.iv_clock
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_delete_btn) as ImageView?
                ?: return@run R.id.iv_delete_btn
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_edit_btn) as ImageView?
                ?: return@run R.id.iv_edit_btn
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.iv_water_level_min) as ImageView?
                ?: return@run R.id.iv_water_level_min
            val switchState = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.switch_state) as SwitchCompat?
                ?: return@run R.id.switch_state
            val tvDays = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_days) as AppCompatTextView?
                ?: return@run R.id.tv_days
            val tvEndTime = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_end_time) as AppCompatTextView?
                ?: return@run R.id.tv_end_time
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_hyphen) as AppCompatTextView?
                ?: return@run R.id.tv_hyphen
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_max_label) as AppCompatTextView?
                ?: return@run R.id.tv_max_label
            val tvMaxWaterLevel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_max_water_level) as AppCompatTextView?
                ?: return@run R.id.tv_max_water_level
            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_min_label) as AppCompatTextView?
                ?: return@run R.id.tv_min_label
            val tvMinWaterLevel = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_min_water_level) as AppCompatTextView?
                ?: return@run R.id.tv_min_water_level
            val tvNextDay = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_next_day) as AppCompatTextView?
                ?: return@run R.id.tv_next_day
            val tvStartTime = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_start_time) as AppCompatTextView?
                ?: return@run R.id.tv_start_time
            val tvTimeZone = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_time_zone) as AppCompatTextView?
                ?: return@run R.id.tv_time_zone
            androidx.viewbinding.ViewBindings.findChildViewById<View>(rootView, R.id.vertical_bar)
                ?: return@run R.id.vertical_bar
            // The binding keeps just the views that bind reads or attaches listeners to.
            val binding = ScheduleSlotBinding(
                rootView as ConstraintLayout, btnSwitch, clDelete, clEdit, switchState, tvDays,
                tvEndTime, tvMaxWaterLevel, tvMinWaterLevel, tvNextDay, tvStartTime, tvTimeZone
            )
            // Passes the current callbacks and timeZone. Later reassignments on the adapter do not
            // reach this holder.
            return ScheduleSlotViewHolder(binding, onEditClick, onDeleteClick, onSwitchClick,timeZone)
        }
        // getResourceName gives the missing view's resource name, so the exception names the
        // layout element rather than a raw number.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount(): Int {
        // The count tracks slots directly, so bind positions are always indexes into that list.
        return slots.size
    }

    /**
     * The cast assumes the holder came from this adapter's onCreateViewHolder. It throws
     * ClassCastException otherwise.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ScheduleSlotViewHolder).bind(slots[position])
    }
}
