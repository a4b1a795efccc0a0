/*
 * Shows plug schedule entries, each with an icon, slot name, day list, start and end times, an
 * optional next-day note, a switch state and the time zone text. Rows are inflated from
 * item_plug_schedule and bound by looking up each child view by id, failing with the name of the
 * first absent id. Taps on the delete area, the edit area and the switch button report the row's
 * adapter position to onItemClick, onEditClick and onSwitchClick. Each holder copies those
 * callbacks and timeZone when it is created, so they must be set before rows are first created.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.PlugScheduleBinding
import app.plug.PlugScheduleItem
import com.lorriro.smartv2.R

class PlugScheduleAdapter : RecyclerView.Adapter<PlugScheduleAdapter.PlugScheduleViewHolder>() {

    var onItemClick: ((Int) -> Unit)? = null
    var onEditClick: ((Int) -> Unit)? = null
    var onSwitchClick: ((Int) -> Unit)? = null
    /**
     * Shown in every row as the time zone text; each holder keeps the value this had at its
     * creation as gmtOffset.
     */
    var timeZone: String = ""

    /**
     * Changes to this list are not signalled here, so whoever edits it must call the matching
     * notify method.
     */
    val items = ArrayList<PlugScheduleItem>()

    override fun onBindViewHolder(holder: PlugScheduleViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            ivProduct.setImageResource(item.iconId)
            tvSlot.text = item.slot
            tvDays.text = item.selectedDays
            tvStartTime.text = item.startTime
            tvEndTime.text = item.endTime
            // The next-day label appears only when dayCrossOver is non-null, and its text is then
            // that value.
            tvNextDay.apply {
                visibility = if (item.dayCrossOver != null) View.VISIBLE else View.GONE
                text = item.dayCrossOver
            }
            switchState.isChecked = item.isChecked
            tvTimeZone.text = holder.gmtOffset

            clDelete.setOnClickListener {
                // adapterPosition is read at tap time, so the index stays current after earlier
                // rows are inserted or removed; it is RecyclerView.NO_POSITION while the holder
                // has no data position.
                holder.onItemClick?.invoke(holder.adapterPosition)
            }
            clEdit.setOnClickListener {
                holder.onEditClick?.invoke(holder.adapterPosition)
            }
            btnSwitch.setOnClickListener {
                holder.onSwitchClick?.invoke(holder.adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlugScheduleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_plug_schedule, parent, false)
        // missingId always holds the id being looked up, so when a lookup returns null and leaves
        // run early, the exception below names that id. Example: if tv_slot is absent, every
        // earlier lookup has succeeded, missingId is R.id.tv_slot and the message ends with the
        // resource name of tv_slot.
        var missingId = R.id.btn_switch
        // every required child must be present; the first missing id is reported
        run {
            val btnSwitch = ViewBindings.findChildViewById<View>(view, R.id.btn_switch) ?: return@run
            missingId = R.id.cg_sleep_mode
            val cgSleepMode = ViewBindings.findChildViewById<Group>(view, R.id.cg_sleep_mode) ?: return@run
            missingId = R.id.clDelete
            val clDelete = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clDelete) ?: return@run
            missingId = R.id.clEdit
            val clEdit = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clEdit) ?: return@run
            missingId = R.id.cl_edit_delete_btn
            val clEditDeleteBtn =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_edit_delete_btn) ?: return@run
            missingId = R.id.cv_scheduled_slot
            val cvScheduledSlot = ViewBindings.findChildViewById<CardView>(view, R.id.cv_scheduled_slot) ?: return@run
            missingId = R.id.guideline3
            val guideline3 = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline3) ?: return@run
            missingId = R.id.horizontal_line
            // horizontal_line, iv_delete_btn, iv_edit_btn and tv_hyphen are only checked for
            // presence; they are not passed to the binding.
            ViewBindings.findChildViewById<View>(view, R.id.horizontal_line) ?: return@run
            missingId = R.id.iv_clock
            val ivClock = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_clock) ?: return@run
            missingId = R.id.iv_delete_btn
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_delete_btn) ?: return@run
            missingId = R.id.iv_edit_btn
            ViewBindings.findChildViewById<ImageView>(view, R.id.iv_edit_btn) ?: return@run
            missingId = R.id.iv_product
            val ivProduct = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_product) ?: return@run
            missingId = R.id.switch_state
            val switchState = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.switch_state) ?: return@run
            missingId = R.id.tv_days
            val tvDays = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_days) ?: return@run
            missingId = R.id.tv_end_time
            val tvEndTime = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_end_time) ?: return@run
            missingId = R.id.tv_hyphen
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_hyphen) ?: return@run
            missingId = R.id.tv_next_day
            val tvNextDay = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_next_day) ?: return@run
            missingId = R.id.tv_slot
            val tvSlot = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_slot) ?: return@run
            missingId = R.id.tv_start_time
            val tvStartTime = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_start_time) ?: return@run
            missingId = R.id.tv_time_zone
            val tvTimeZone = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_time_zone) ?: return@run
            missingId = R.id.vertical_bar
            val verticalBar = ViewBindings.findChildViewById<View>(view, R.id.vertical_bar) ?: return@run
            // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException
            // before any holder is made.
            val binding = PlugScheduleBinding(
                view as ConstraintLayout,
                btnSwitch, cgSleepMode, clDelete, clEdit, clEditDeleteBtn,
                cvScheduledSlot, guideline3, ivClock, ivProduct, switchState,
                tvDays, tvEndTime, tvNextDay, tvSlot, tvStartTime,
                tvTimeZone, verticalBar
            )
            return PlugScheduleViewHolder(binding, onItemClick, onEditClick, onSwitchClick, timeZone)
        }
        // Reached only when a lookup failed; getResourceName gives the full package:type/entry
        // name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount() = items.size

    class PlugScheduleViewHolder(
        val binding: PlugScheduleBinding,
        val onItemClick: ((Int) -> Unit)?,
        val onEditClick: ((Int) -> Unit)?,
        val onSwitchClick: ((Int) -> Unit)?,
        val gmtOffset: String
    ) : RecyclerView.ViewHolder(binding.root)
}
