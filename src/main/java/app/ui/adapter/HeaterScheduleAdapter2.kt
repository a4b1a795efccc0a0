/*
 * Lists heater schedule slots in a RecyclerView, showing each slot's temperature, day label, time
 * range and on or off state. Rows are inflated from one layout and wrapped in a hand-built view
 * binding; the edit card and a switch button report clicks as list positions through onEditClick
 * and onToggleClick. Those callbacks are copied into each view holder when it is created, so they
 * have to be assigned before the RecyclerView starts creating holders, and callers map the
 * reported position back to items themselves.
 */
package app.ui.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.BldcDisplayBinding
import app.verano.model.VeranoScheduleItem
import com.lorriro.smartv2.R

class HeaterScheduleAdapter2(
    resources: Resources,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter reads this list directly for its count and for binding; nothing here copies it
     * or notifies the RecyclerView when it changes.
     */
    var items = mutableListOf<VeranoScheduleItem>()

    /**
     * Both callbacks receive a bindingAdapterPosition rather than the item, taken when the click
     * happens.
     */
    var onToggleClick: ((Int) -> Unit)? = null
    var onEditClick: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_heater_scheduled_slot, parent, false)
        // Each required child view is looked up in turn; the first missing one is reported by name.
        var missingId = R.id.btn_switch
        val btnSwitch = ViewBindings.findChildViewById<View>(view, R.id.btn_switch)
        if (btnSwitch != null) {
            missingId = R.id.clEdit
            val clEdit = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clEdit)
            if (clEdit != null) {
                missingId = R.id.cl_edit_delete_btn
                val clEditDeleteBtn = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_edit_delete_btn)
                if (clEditDeleteBtn != null) {
                    missingId = R.id.cv_edit
                    val cvEdit = ViewBindings.findChildViewById<CardView>(view, R.id.cv_edit)
                    if (cvEdit != null) {
                        missingId = R.id.cv_scheduled_slot
                        val cvScheduledSlot = ViewBindings.findChildViewById<CardView>(view, R.id.cv_scheduled_slot)
                        if (cvScheduledSlot != null) {
                            missingId = R.id.guideline
                            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                            if (guideline != null) {
                                missingId = R.id.horizontal_line_first
                                // This line, iv_temperature and tv_celsius are only checked for
                                // presence and are not passed to the binding, yet their absence
                                // still aborts creation.
                                if (ViewBindings.findChildViewById<View>(view, R.id.horizontal_line_first) != null) {
                                    missingId = R.id.iv_clock
                                    val ivClock = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_clock)
                                    if (ivClock != null) {
                                        missingId = R.id.iv_edit_btn
                                        val ivEditBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_edit_btn)
                                        if (ivEditBtn != null) {
                                            missingId = R.id.iv_temperature
                                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_temperature) != null) {
                                                missingId = R.id.sw_on_off
                                                val swOnOff = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.sw_on_off)
                                                if (swOnOff != null) {
                                                    missingId = R.id.tv_celsius
                                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_celsius) != null) {
                                                        missingId = R.id.tv_days
                                                        val tvDays = ViewBindings.findChildViewById<TextView>(view, R.id.tv_days)
                                                        if (tvDays != null) {
                                                            missingId = R.id.tv_scheduled_time_range
                                                            val tvScheduledTimeRange =
                                                                ViewBindings.findChildViewById<TextView>(view, R.id.tv_scheduled_time_range)
                                                            if (tvScheduledTimeRange != null) {
                                                                missingId = R.id.tv_temperature
                                                                val tvTemperature =
                                                                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_temperature)
                                                                if (tvTemperature != null) {
                                                                    // The binding keeps twelve child views plus the
                                                                    // root; the three presence-only views above are left
                                                                    // out.
                                                                    val binding = BldcDisplayBinding(
                                                                        view as ConstraintLayout,
                                                                        btnSwitch, clEdit, clEditDeleteBtn, cvEdit, cvScheduledSlot,
                                                                        guideline, ivClock, ivEditBtn, swOnOff, tvDays,
                                                                        tvScheduledTimeRange, tvTemperature
                                                                    )
                                                                    // The holder takes the callback values current at
                                                                    // this moment; reassigning onEditClick or
                                                                    // onToggleClick later does not reach holders already
                                                                    // created.
                                                                    return ScheduleViewHolder(
                                                                        binding,
                                                                        onEditClick,
                                                                        onToggleClick
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the ID of the first
        // absent view in the order above, reported by its resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // onCreateViewHolder creates only ScheduleViewHolder, so the cast holds for every holder
        // this adapter binds.
        holder as ScheduleViewHolder
        holder.bindView(items[position])
    }

    class ScheduleViewHolder(
        val binding: BldcDisplayBinding,
        val onEditClick: ((Int) -> Unit)?,
        val onToggleClick: ((Int) -> Unit)?,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills each displayed field from the item and reattaches both click listeners, so a
         * recycled holder does not keep the previous slot's values or actions.
         */
        fun bindView(item: VeranoScheduleItem) =
            with(binding) {
                // The temperature goes through the temp_degree_symbol format string, so the symbol
                // and layout of the text come from resources.
                tvTemperature.text = root.context.getString(R.string.temp_degree_symbol, item.temperature)
                tvDays.text = item.selectedDays
                // Start and end are joined with a spaced dash: startTime "06:00" and endTime
                // "08:00" show as "06:00 - 08:00".
                tvScheduledTimeRange.text = "${item.startTime} - ${item.endTime}"
                (swOnOff as SwitchCompat).isChecked = item.isChecked
                // This second assignment replaces the selectedDays text set above, so
                // selectedDaysLabel is what the row shows.
                tvDays.text = item.selectedDaysLabel

                (cvEdit as CardView).setOnClickListener {
                    // Position is read at click time so it follows moves and removals; it can be
                    // RecyclerView.NO_POSITION (-1) if the holder is no longer bound to the
                    // adapter.
                    onEditClick?.invoke(bindingAdapterPosition)
                }

                // Toggling is reported from btnSwitch; this code changes swOnOff only on bind,
                // from item.isChecked, so the switch shows a new state once the item is updated
                // and rebound.
                btnSwitch.setOnClickListener {
                    onToggleClick?.invoke(bindingAdapterPosition)
                }
            }

        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
