/*
 * Lists component serial numbers in a RecyclerView. Each row's text field is filled from its item,
 * and taps on the field go to onSerialClick with the item and the position it was bound at. The
 * editable flag only affects the hint set during binding.
 */
package app.ui.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.smart.webservice.addproduct.ComponentItem
import com.lorriro.smartv2.R
import databinding.ItemSerialNumberDetailsBinding

class SerialNumberAdapter(val resources: Resources) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    var items: List<ComponentItem> = ArrayList()
    override fun getItemCount(): Int {
        return items.size

    }

    inner class SerialViewHolder(val binding: ItemSerialNumberDetailsBinding, val onItemClick: ((ComponentItem, Int) -> Unit)?)
        : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SerialViewHolder
        val item = items[position]

        viewHolder.binding.apply {
            // When editable is true the hint is left as the layout or an earlier bind set it.
            // Changing editable therefore affects only rows bound afterwards.
            if (!editable) {
                tlSerialNumber.hint = resources.getString(R.string.panel_serial_number_mandatory)
            }
            etSerialNumber.setText(item.serialNumber)

            etSerialNumber.setOnClickListener {
                viewHolder.onItemClick?.invoke(item, position)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemSerialNumberDetailsBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        // onSerialClick is captured when the holder is created, so it must be set before rows are
        // laid out.
        return SerialViewHolder(binding,onSerialClick)
    }

    var onSerialClick: ((ComponentItem, Int) -> Unit)? = null
    var editable = true
}
