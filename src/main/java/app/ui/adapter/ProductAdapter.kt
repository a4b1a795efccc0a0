/*
 * Lists the user's products as cards, each with a category icon, name and nickname, and passes
 * card taps and info-icon taps to the two callbacks given at construction. The adapter reads the
 * caller's list in place, so the list's size and contents at bind time decide what is shown.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.MyProduct
import com.lorriro.smartv2.R
import com.lorriro.smartv2.databinding.ItemProductsBinding

class ProductAdapter(
    val products: ArrayList<MyProduct>,
    val onInfoClick: (MyProduct) -> Unit,
    val onItemClick: (MyProduct) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val productHolder = holder as ProductViewHolder
        val product = products[position]

        val b = productHolder.binding

        // Icon
        b.ivIcon.setImageResource(
            when (product.categoryId) {
                // An id outside 1 to 7, such as 0 or 9, gets the inverter drawable, the same as id
                // 2.
                1 -> R.drawable.vg_product_heater
                2 -> R.drawable.vg_product_inverter
                3 -> R.drawable.vg_product_fan
                4 -> R.drawable.vg_product_pump
                5 -> R.drawable.vg_product_stabilizer
                6 -> R.drawable.vg_product_plug
                7 -> R.drawable.vg_product_switch

                else -> R.drawable.vg_product_inverter // fallback for other categories
            }
        )

        b.tvProductName.text = product.productName
        b.tvProductDesc.text = product.productNickName

        // Product card click
        b.constraintLayout.setOnClickListener {
            // The lambda indexes the list at tap time, using the position captured at this bind,
            // so it reports whatever product is at that index when tapped.
            onItemClick(products[position])
        }

        // Info icon click
        b.ivProductInfo.setOnClickListener {
            onInfoClick(products[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val inflater = ItemProductsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ProductViewHolder(inflater)
    }

    class ProductViewHolder(
        val binding: ItemProductsBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
