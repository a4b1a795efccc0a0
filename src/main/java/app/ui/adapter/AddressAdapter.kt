/*
 * Shows saved addresses in a RecyclerView, one row per entry of the public addresses list. Each
 * row has a position number, the address, its details and a default marker. Callers change
 * addresses directly and must notify the adapter themselves, because nothing here does. A row
 * click hands its AddressItem to onItemClickListener, which is copied into each view holder when
 * that holder is created.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemAddressBinding
import app.model.AddressItem
import com.lorriro.smartv2.R

class AddressAdapter(context: Activity): RecyclerView.Adapter<AddressAdapter.AddressViewHolder>(){
    /**
     * Set this before rows are first created, because holders made earlier keep the value they
     * were built with.
     */
    var onItemClickListener:((AddressItem)->Unit)? = null
    val context: Context = context
    val addresses = ArrayList<AddressItem>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AddressViewHolder {
        val binding =
            ItemAddressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AddressViewHolder(context, binding, onItemClickListener)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = addresses[position]
        holder.bind(item)

    }

    override fun getItemCount(): Int = addresses.size

    class AddressViewHolder(
        val context: Context, val binding: ItemAddressBinding,
        val onItemClickListener:((AddressItem)->Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AddressItem) {
            // Rows are numbered from one, so position 0 shows 1 and position 2 shows 3, placed
            // into the my_address_count resource format.
            binding.tvAddressNumber.text = String.format(context.getString(R.string.my_address_count), adapterPosition+1)
            binding.tvMyAddress.text = item.address
            binding.tvMyAddressDetails.text = item.addressDetails
            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // they are the default.
            binding.tvDefault.visibility =
                if (item.default) View.VISIBLE else View.INVISIBLE
            binding.constraintLayout.setOnClickListener { onItemClickListener?.invoke(item) }
        }
    }
}
