/*
 * Renders scheduled slots with fan speed, AC mode, temperature, days, sleep mode, start and end
 * times, a switch and a shared GMT offset label. The adapter holds the items plus gmtOffset and
 * three Int callbacks. It copies all four into each holder at creation, so they must be set before
 * rows are first created; later changes do not reach existing holders. The edit, switch and delete
 * views each get a listener object that receives the holder and a number.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDispatcher
import app.model.CreateSchedule
import app.ui.click.ClickHandler
import com.lorriro.smartv2.R
import com.lorriro.smartv2.databinding.ItemScheduledSlotBinding


class ScheduledSlotAdapter(val context: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<CreateSchedule>()
    /**
     * Empty by default, so tvTimeZone shows nothing unless a caller sets this before holders are
     * created.
     */
    var gmtOffset = ""
    var onEditClick: ((Int) -> Unit)? = null
    var onToggleClick: ((Int) -> Unit)? = null
    var onDeleteClick: ((Int) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduledSlotViewHolder {

        val binding = ItemScheduledSlotBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ScheduledSlotViewHolder(context, binding, onEditClick, onToggleClick, onDeleteClick,gmtOffset)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder as ScheduledSlotViewHolder

        holder.bind(items[position])
    }



    class ScheduledSlotViewHolder(
        val context: Context,
        val binding: ItemScheduledSlotBinding,
        val onEditClick: ((Int) -> Unit)?,
        val onToggleClick: ((Int) -> Unit)?,
        val onDeleteClick: ((Int) -> Unit)?, val gmtOffset : String
        ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CreateSchedule) = with(binding) {

            tvFanSpeed.text = item.fanSpeed
            // A null fan speed hides the label entirely rather than showing it empty.
            tvFanSpeed.visibility = item.fanSpeed?.let { View.VISIBLE } ?: View.GONE
            tvAcMode.text = item.acMode
            // A null temperature shows three dashes instead of a number.
            tvTemperature.text = item.temperature?.let { "$it" } ?: "---"
            tvDays.text = item.selectedDays
            tvCelsius.text = item.tempUnit
            tvSleepMode.text = if (item.sleepMode) context.getString(R.string.caps_on) else context.getString(R.string.caps_off)
            // The unit appears only when both the unit and the temperature are non-null, so it
            // never follows the dash placeholder.
            tvCelsius.visibility = if(item.tempUnit?.let { it }==null || item.temperature?.let { it }==null) View.GONE else View.VISIBLE
            tvStartTime.text = item.startTime
            tvEndTime.text = item.endTime


            // dayCrossOver both decides visibility and supplies the text, so any non-null value is
            // shown as the next-day label.
            tvNextDay.visibility =
                if(item.dayCrossOver==null) View.GONE else View.VISIBLE
            tvNextDay.text = item.dayCrossOver


            item.iconId?.let { binding.ivTemp.setImageResource(it) }
            switchState.isChecked = item.isChecked
            // Only an explicit true hides the sleep mode group; false or null leave it visible.
            cgSleepMode.visibility = if(item.isCustomRemote==true) View.GONE else View.VISIBLE


            //for GMT time
            binding.tvTimeZone.text = gmtOffset

            clEdit.setOnClickListener(ClickHandler(this@ScheduledSlotViewHolder,5))

            btnSwitch.setOnClickListener(ClickDispatchListener2(this@ScheduledSlotViewHolder,3))

            clDelete.setOnClickListener(ClickDispatcher(this@ScheduledSlotViewHolder,7))

        }
    }

}
