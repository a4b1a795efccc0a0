/*
 * Shows loop timer entries as rows, each with a formatted time and an on/off status label, and
 * forwards clicks to listeners built during bind. The adapter owns the item list and one
 * onItemClick callback. It copies that callback into each holder when the holder is created, so
 * the callback must be set before rows are first created. toggleState flips an item's status
 * string based on what the label currently shows, then writes the result to both the item and the
 * label.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.LoopTimerItem
import com.lorriro.smartv2.R
import com.lorriro.smartv2.databinding.PlugLoopTimerItemBinding

class LoopTimerAdapter(private val context : Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount and onBindViewHolder read items directly, so callers that change it must notify
     * the adapter themselves.
     */
    val items = ArrayList<LoopTimerItem>()
    var onItemClick: ((LoopTimerItem) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoopTimerViewHolder {

         // onItemClick is read once per new holder, so replacing it later does not reach holders
         // that already exist.
         return LoopTimerViewHolder(PlugLoopTimerItemBinding.inflate(LayoutInflater.from(parent.context),parent,false),onItemClick, context)

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as LoopTimerViewHolder
        holder.bind(items[position])
    }

    class LoopTimerViewHolder(val binding: PlugLoopTimerItemBinding, val onItemClick: ((LoopTimerItem) -> Unit)?, val context: Context) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
        fun bind(item: LoopTimerItem){
            with(binding){
                // hours and minutes fill the loop_timer_time_format resource in that order.
                tvTime.text = String.format(context.getString(R.string.loop_timer_time_format), item.hours, item.minutes)

                ivEdit.setOnClickListener(DispatchClickListener(5, this@LoopTimerViewHolder,item))
                binding.tvTime.setOnClickListener(ClickDispatcher(5,this@LoopTimerViewHolder,item))
                tvOnOff.text = item.status
                // statusTextColour is force-unwrapped, so a null colour throws
                // NullPointerException during bind.
                tvOnOff.setTextColor(item.statusTextColour!!
                )
                // INVISIBLE rather than GONE keeps the arrow's space in the layout, so rows line
                // up whether or not toggling is allowed.
                if(item.isStatusToggleEnabled){
                    binding.ivUpDownArrow.visibility = View.VISIBLE
                    tvOnOff.setOnClickListener(ActionClickListener(5,this@LoopTimerViewHolder,item))
                    binding.ivUpDownArrow.setOnClickListener(ClickDispatchListener(6,this@LoopTimerViewHolder,item))
                }else{
                    binding.ivUpDownArrow.visibility = View.INVISIBLE
                }

            }
        }


        fun toggleState(item: LoopTimerItem){

            // The decision reads the label text, not item.status. If the label shows the
            // loop_timer_on string, the status becomes off; any other text becomes on.
            if(binding.tvOnOff.text.equals(context.getString(R.string.loop_timer_on))) {
                item.status=context.getString(R.string.loop_timer_off)
            } else {
                item.status=context.getString(R.string.loop_timer_on)
            }

            binding.tvOnOff.text = item.status
        }

    }

}
