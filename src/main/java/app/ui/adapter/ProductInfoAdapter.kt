/*
 * Shows a list of ProductInfo records as inflated cards in a RecyclerView, writing each item's
 * desc and title into the card's two text views on bind.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardBinding
import app.model.ProductInfo

/**
 * The list is stored as given, so callers that change it must notify the adapter themselves.
 */
class ProductInfoAdapter(val items: ArrayList<ProductInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return ProductInfoViewHolder(
            CardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ProductInfoViewHolder
        val item = items[position]

        holder.binding.apply {
            payload.text = item.desc
            thirdView.text = item.title
        }
    }

    /**
     * Holds the binding so onBindViewHolder can reach the card views after its cast.
     */
    class ProductInfoViewHolder(val binding: CardBinding) : RecyclerView.ViewHolder(binding.rootLayout)
}
