/*
 * Shows heater schedule slots in a RecyclerView, one card per entry of items. onCreateViewHolder
 * inflates the slot layout, checks each required child view in turn and builds the binding.
 * ScheduleViewHolder then fills that binding from an IrisScheduleItem and forwards taps as adapter
 * positions through three optional callbacks. Each holder copies the callbacks and gmtOffset when
 * it is created, so they should be set before rows are first laid out. Callers mutate items
 * directly and must make the notify calls themselves, since nothing here does.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dashboard.IrisScheduleItem
import app.databinding.HeaterScheduleItemBinding
import com.lorriro.smartv2.R
import java.util.ArrayList

class HeaterScheduleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read by position in onBindViewHolder; changing it without a matching notify
     * call leaves the shown rows out of step.
     */
    val items = ArrayList<IrisScheduleItem>()
    /**
     * Text shown in each row's time zone field; read only when a holder is created, so holders
     * that already exist keep the old value.
     */
    var gmtOffset: String = ""
    /**
     * Receives the bindingAdapterPosition of a row when its card or its edit button is tapped.
     */
    var onSlotClick: ((Int) -> Unit)? = null
    /**
     * Receives the row's position when its delete button is tapped.
     */
    var onDeleteClick: ((Int) -> Unit)? = null
    /**
     * Receives the row's position when its switch is tapped by the user.
     */
    var onToggleClick: ((Int) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_iris_heater_scheduler, parent, false)
        // Views are looked up in order; the first one missing is reported
        var missingId = R.id.btn_switch
        // Each lookup leaves run on null with missingId naming that view, so falling out of the
        // block always means a view was missing. The return inside is a non-local return from
        // onCreateViewHolder, because run is inline.
        run {
            val switchButton = ViewBindings.findChildViewById<View>(view, R.id.btn_switch) ?: return@run
            missingId = R.id.clDelete
            val deleteLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clDelete) ?: return@run
            missingId = R.id.clEdit
            val editLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clEdit) ?: return@run
            missingId = R.id.cl_edit_delete_btn
            val editDeleteLayout =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_edit_delete_btn) ?: return@run
            missingId = R.id.cv_scheduled_slot
            // The card must be present, but the lookup result is not passed to the binding.
            ViewBindings.findChildViewById<CardView>(view, R.id.cv_scheduled_slot) ?: return@run
            missingId = R.id.guideline
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) ?: return@run
            missingId = R.id.horizontal_line_first
            val horizontalLine = ViewBindings.findChildViewById<View>(view, R.id.horizontal_line_first) ?: return@run
            missingId = R.id.iv_clock
            val clockIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_clock) ?: return@run
            missingId = R.id.iv_delete_btn
            val deleteIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_delete_btn) ?: return@run
            missingId = R.id.iv_edit_btn
            val editIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_edit_btn) ?: return@run
            missingId = R.id.iv_temperature
            val temperatureIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_temperature) ?: return@run
            missingId = R.id.switch_state
            val switchState = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switch_state) ?: return@run
            missingId = R.id.tv_days
            val daysText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_days) ?: return@run
            missingId = R.id.tv_end_time
            val endTimeText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_end_time) ?: return@run
            missingId = R.id.tv_hyphen
            val hyphenText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_hyphen) ?: return@run
            missingId = R.id.tv_next_day
            val nextDayText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_next_day) ?: return@run
            missingId = R.id.tv_set_temperature
            val temperatureText =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_set_temperature) ?: return@run
            missingId = R.id.tv_start_time
            val startTimeText =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_start_time) ?: return@run
            missingId = R.id.tv_time_zone
            val timeZoneText =
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_time_zone) ?: return@run
            missingId = R.id.vertical_bar
            val verticalBar = ViewBindings.findChildViewById<View>(view, R.id.vertical_bar) ?: return@run

            // The root cast throws ClassCastException if the inflated layout's root is not a
            // ConstraintLayout.
            val binding =
                HeaterScheduleItemBinding(
                    view as ConstraintLayout,
                    switchButton,
                    deleteLayout,
                    editLayout,
                    editDeleteLayout,
                    guideline,
                    horizontalLine,
                    clockIcon,
                    deleteIcon,
                    editIcon,
                    temperatureIcon,
                    switchState,
                    daysText,
                    endTimeText,
                    hyphenText,
                    nextDayText,
                    temperatureText,
                    startTimeText,
                    timeZoneText,
                    verticalBar,
                )
            // The current callback and gmtOffset values are stored in the holder, so later
            // reassignments on the adapter do not reach it.
            return ScheduleViewHolder(
                binding = binding,
                onSlotClick = onSlotClick,
                onDeleteClick = onDeleteClick,
                onToggleClick = onToggleClick,
                gmtOffset = gmtOffset,
            )
        }
        // Reached only after a failed lookup; the full resource name is used so the error names
        // the view rather than a raw number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // RecyclerView only passes positions below getItemCount, so this index stays within items.
        val item = items[position]
        val slot = item
        (holder as ScheduleViewHolder).bind(slot)
    }

    class ScheduleViewHolder(
        private val binding: HeaterScheduleItemBinding,
        val onSlotClick: ((Int) -> Unit)?,
        val onDeleteClick: ((Int) -> Unit)?,
        val onToggleClick: ((Int) -> Unit)?,
        private val gmtOffset: String,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets every field and listener on each call, since a recycled holder still shows the
         * values of the item it last displayed.
         */
        fun bind(item: IrisScheduleItem) {
            binding.selectedDays.text = item.selectedDays
            binding.startTime.text = item.startTime
            binding.endTime.text = item.endTime

            binding.nextDayText.apply {
                val text = item.dayCrossOver
                // GONE rather than INVISIBLE, so the view takes no space when dayCrossOver is
                // null; otherwise it is shown with that text.
                visibility = if (text == null) View.GONE else View.VISIBLE
                this.text = text
            }

            // The state is set here, and the listener below is a click listener rather than a
            // checked-change listener. So this programmatic change never invokes onToggleClick;
            // only a user tap does.
            binding.switchState.isChecked = item.isChecked
            binding.temperature.text = item.temperature
            binding.timeZone.text = gmtOffset

            binding.scheduleLayout.setOnClickListener {
                // bindingAdapterPosition is read at tap time, so it reflects moves made since
                // bind. It is RecyclerView.NO_POSITION (-1) if the row is no longer bound, and
                // that value is passed on unchanged.
                onSlotClick?.invoke(bindingAdapterPosition)
            }

            binding.editButton.setOnClickListener {
                // Uses the same callback as the card, so tapping edit and tapping the slot behave
                // the same way.
                onSlotClick?.invoke(bindingAdapterPosition)
            }

            binding.deleteButton.setOnClickListener {
                onDeleteClick?.invoke(bindingAdapterPosition)
            }

            binding.switchState.setOnClickListener {
                // By the time this runs the switch has already flipped its own checked state; the
                // callback receives only the position.
                onToggleClick?.invoke(bindingAdapterPosition)
            }
        }

        companion object {
            const val SLOT_TYPE: Int = 0
        }
    }
}
