/*
 * Adapter for fan schedule slots. The owner sets the callbacks and gmtOffset on the adapter.
 * onCreateViewHolder copies them into each SlotViewHolder. Its bind fills a row from a
 * BldcFanScheduleItem and wires the edit, delete and switch taps to those callbacks with the row's
 * position.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.mode.BldcFanScheduleItem
import app.databinding.ScheduleSlotBinding2

class ScheduleSlotAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onDeleteClick: ((Int) -> Unit)? = null
    var onEditClick: ((Int) -> Unit)? = null
    var gmtOffset: String = ""
    var onSwitchChange: ((Int) -> Unit)? = null

    val items = ArrayList<BldcFanScheduleItem>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ScheduleSlotBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        // The callbacks and gmtOffset are captured when a holder is created. Values assigned later
        // reach only holders created afterwards, so set them before the list is first laid out.
        return SlotViewHolder(binding, onEditClick, onDeleteClick, onSwitchChange, gmtOffset)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SlotViewHolder).bind(items[position])
    }

    class SlotViewHolder(
        val binding: ScheduleSlotBinding2,
        val onEditClick: ((Int) -> Unit)?,
        val onDeleteClick: ((Int) -> Unit)?,
        val onSwitchChange: ((Int) -> Unit)?,
        val gmtOffset: String) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BldcFanScheduleItem) {
            binding.apply {
                tvDays.text = item.selectedDays
                tvStartTime.text = item.startTime
                tvEndTime.text = item.endTime
                tvNextDay.text = item.dayCrossOver
                // The next-day label appears only when dayCrossOver is non-null.
                tvNextDay.visibility =
                    if (item.dayCrossOver == null) View.GONE else View.VISIBLE
                // switchState only displays the stored state. Taps are taken by btnSwitch below
                // and reported as a position, not as a new checked value.
                switchState.isChecked = item.isChecked
                tvFanMode.text = item.fanMode
                tvFanModeLabel.text = item.fanModeLabel
                tvTimeZone.text = gmtOffset
                // The tint is applied only when iconTint is non-null. A null leaves the
                // ImageView's current color filter in place.
                if (item.iconTint != null) {
                    ivFan.setColorFilter(item.iconTint)
                }

                clEdit.setOnClickListener {
                    // bindingAdapterPosition is read when the tap happens, not at bind time. It
                    // follows moves made since binding and can be NO_POSITION (-1) after removal.
                    onEditClick?.invoke(bindingAdapterPosition)
                }
                clDelete.setOnClickListener {
                    onDeleteClick?.invoke(bindingAdapterPosition)
                }
                btnSwitch.setOnClickListener {
                    onSwitchChange?.invoke(bindingAdapterPosition)
                }
            }
        }
    }
}
