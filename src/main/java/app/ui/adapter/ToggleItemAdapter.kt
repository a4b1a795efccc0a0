/*
 * Shows a list of SmartSettingsItem rows, each with a title, an optional status line, an icon and
 * a switch that only displays item.checked. Taps on the row's button go to onItemToggle and taps
 * on its info icon go to onItemClick; both callbacks are read at tap time. setItemChecked and
 * updateItemValue change an item in place and redraw only its row.
 */
package app.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SmartSettingsItemBinding
import app.devices.SmartSettingsItem

class ToggleItemAdapter(activity: Activity) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<SmartSettingsItem>()
    var onItemClick: ((SmartSettingsItem) -> Unit)? = null
    var onItemToggle: ((SmartSettingsItem) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as ToggleItemViewHolder).binding
        val item = items[position]

                binding.tvTitle.text = item.title
                binding.tvStatus.text = item.desc
                binding.tvStatus.visibility = item.desc?.let { View.VISIBLE } ?: View.GONE
                // This adapter always hides the second description line.
                binding.tvSecondDesc.visibility = View.GONE
                item.iconId?.let {
                    binding.ivIcon.setImageResource(it)
                }
                // Taps on the switch are disabled, so its state follows only item.checked.
                binding.switchState.isClickable = false
                binding.switchState.isChecked = item.checked
                binding.btnSwitch.setOnClickListener {
                    onItemToggle?.invoke(item)
                }
                binding.ivInfo.setOnClickListener {
                    onItemClick?.invoke(item)
                }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SmartSettingsItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return ToggleItemViewHolder(binding)
    }

    class ToggleItemViewHolder(val binding: SmartSettingsItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val viewType = 0
        }
    }


    fun setItemChecked(id: Int, checked: Boolean) {
        val position = items.indexOfFirst { it.id == id }
        // Unknown ids are ignored. Unchecking also clears desc, which hides the status line:
        // setItemChecked(3, false) on a checked item whose desc is "30 min" leaves desc null and
        // tvStatus gone.
        if (position != -1) {
            val item = items[position]
            if(item.checked != checked) {
                item.checked = checked
                if(!checked)
                    item.desc = null //clearing any description
                notifyItemChanged(position)
            }
        }
    }

    fun updateItemValue(value: String?, checked: Boolean) {
        // This always targets the item whose id is 0, and redraws only when its description or
        // checked state differs from the arguments.
        val item = items.firstOrNull { it.id == 0 }
        if (item != null && (item.desc != value || item.checked != checked)) {
            val position = items.indexOfFirst { it.id == 0 }
            item.desc = value
            item.checked = checked
            notifyItemChanged(position)
        }
    }

}
