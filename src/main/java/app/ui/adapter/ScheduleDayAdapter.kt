/*
 * Shows ScheduledDays entries as selectable cards, keeping selection only as each day's isChecked
 * flag in days. Callers fill the list with addDay, then change selection through selectDays,
 * setAllSelected or toggleSelection, each of which notifies just the changed rows so
 * onBindViewHolder redraws them. getSelectedDayIds, isAllSelected and hasSelection read the same
 * flags back.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.ScheduledDays
import app.databinding.ContainerBinding
import com.lorriro.smartv2.R

class ScheduleDayAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copied into each holder in onCreateViewHolder, so holders created before this is assigned
     * keep the old value.
     */
    var onDayClickListener: ((ScheduledDays) -> Unit)? = null
    var days: MutableList<ScheduledDays> =
        mutableListOf()

    override fun getItemCount() =  days.size

    class ScheduleDayViewHolder(
        val binding: ContainerBinding,
        val onDayClickListener: ((ScheduledDays) -> Unit)?
    ) : RecyclerView.ViewHolder(
        binding.layout
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scheduled_day, parent, false)
        // Look up the day card's child views; the first one missing from the layout is reported
        var missingId = R.id.cardView
        val cardView = androidx.viewbinding.ViewBindings.findChildViewById<CardView>(rootView, R.id.cardView)
        if (cardView != null) {
            missingId = R.id.tv_day
            val tvDay = androidx.viewbinding.ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_day)
            if (tvDay != null) {
                return ScheduleDayViewHolder(ContainerBinding(2, tvDay, cardView, rootView as ConstraintLayout), onDayClickListener)
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ScheduleDayViewHolder
        val item = days[position]
        val binding = viewHolder.binding

        binding.run {
            (divider as AppCompatTextView).text = item.day
            (divider as AppCompatTextView).isSelected = item.isChecked

            (container as CardView).setOnClickListener { viewHolder.onDayClickListener?.invoke(item) }

        }

    }

    fun addDay(day: ScheduledDays) {
        days.add(day)
        // The new day sits at the last index, so only that slot is announced.
        notifyItemInserted(itemCount - 1)
    }

    /**
     * Entries are positions in days, not day ids, and a position out of range throws
     * IndexOutOfBoundsException. Days not listed keep their flag, so this only adds to the
     * selection.
     */
    fun selectDays(selectedDays:ArrayList<Number>){
        for(position in selectedDays){
            days[position.toInt()].isChecked = true
            notifyItemChanged(position.toInt())
        }
    }

    /**
     * Returns ids rather than positions: checked days at positions 0 and 2 with ids 5 and 7 give
     * [5, 7].
     */
    fun getSelectedDayIds() : ArrayList<Int> {
        val selectedIds = ArrayList<Int>()
        for (index in days.indices) {
            if (days[index].isChecked){
                selectedIds.add(days[index].id)
            }
        }
        return selectedIds
    }

    /**
     * On an empty list all gives true, so isAllSelected is true while hasSelection is false.
     */
    fun isAllSelected() = days.all {day -> day.isChecked }

    fun hasSelection() = days.any {day -> day.isChecked }

    fun setAllSelected(isSelected: Boolean) {
        for (index in days.indices) {
            days[index].isChecked = isSelected
            notifyItemChanged(index)
        }
    }

    fun toggleSelection(position: Int) {
        days[position].isChecked = !days[position].isChecked
        notifyItemChanged(position)
    }


}
