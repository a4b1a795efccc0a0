/*
 * Lists BLE devices as rows showing name and address, with the radio button hidden and a divider
 * between rows. A click on a row's card is sent to onOptionSelected through DispatchClickListener
 * mode 0.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ble.VgBleDevice
import app.databinding.SelectionItemBinding

class OptionAdapter2(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = ArrayList<VgBleDevice>()
    var onOptionSelected: ((VgBleDevice) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        // Both the callback and the current item count are copied into the holder at creation. The
        // count serves only as a fallback for the divider check.
        return OptionViewHolder(SelectionItemBinding.inflate(LayoutInflater.from(parent.context),parent,false),onOptionSelected, itemCount)
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as OptionViewHolder
        holder.bind(items[position])
    }

    class OptionViewHolder(val binding: SelectionItemBinding, val onOptionSelected: ((VgBleDevice) -> Unit)?, val itemCount: Int) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: VgBleDevice) =
            with(binding) {

               // Hides the divider on the last row. With 3 items, position 2 gives 2+1 >= 3, so
               // GONE, while position 1 gives 2 >= 3, false, so VISIBLE. The creation-time count
               // is used only when bindingAdapter is null.
               divider.visibility = if((bindingAdapterPosition+1 >= (bindingAdapter?.itemCount ?: itemCount)))View.GONE else View.VISIBLE
               radioButton.visibility = View.GONE
               (titleText as android.widget.TextView).text = item.name
               (descriptionText as android.widget.TextView).text = item.address

                cardRoot.setOnClickListener(DispatchClickListener(0, this@OptionViewHolder,item ))
            }
    }



}
