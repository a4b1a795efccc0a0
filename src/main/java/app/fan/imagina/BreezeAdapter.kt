/*
 * Shows BreezeItem entries as cards in a RecyclerView. The card text is the item's name, the
 * header reflects the checked flag and the footer the enabled flag. onCreateViewHolder inflates
 * item_breeze_view and builds the binding by hand. onBindViewHolder copies one item into it and
 * sends a card tap to itemClickListener. setSelectedId checks every item whose id matches, clears
 * the rest and redraws the list.
 */
package app.fan.imagina

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.CardItemBinding
import app.devices.BreezeItem
import com.google.android.material.card.MaterialCardView
import com.lorriro.smartv2.R

class BreezeAdapter(activity: Activity) :
    RecyclerView.Adapter<BreezeAdapter.BreezeViewHolder>() {

    private val context: Context = activity
    var itemClickListener: ((BreezeItem) -> Unit)? = null
    /**
     * Assigning a new list sends no notify call by itself. setSelectedId changes these items in
     * place and then redraws.
     */
    var items: List<BreezeItem> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BreezeViewHolder, position: Int) {
        val member = items[position]
        holder.binding.apply {
            (footerView as AppCompatTextView).text = member.name
            headerView.isSelected = member.checked
            footerView.isEnabled = member.enabled

            // The listener is read when the card is tapped, not when it is bound, so a listener
            // set after binding still gets the tap.
            root.setOnClickListener {
                itemClickListener?.invoke(member)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreezeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_breeze_view, parent, false)
        // missingId follows each lookup in turn, so the exception names the first missing child.
        // For example, if cl_breeze is found but mc_breeze is not, the message names mc_breeze.
        var missingId = R.id.cl_breeze
        val breezeLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_breeze)
        if (breezeLayout != null) {
            missingId = R.id.mc_breeze
            val breezeCard = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mc_breeze)
            if (breezeCard != null) {
                missingId = R.id.tv_breeze
                val breezeText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_breeze)
                if (breezeText != null) {
                    return BreezeViewHolder(
                        context,
                        CardItemBinding(view as ConstraintLayout, breezeLayout, breezeCard, breezeText, 5),
                        itemClickListener
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun setSelectedId(id: Int) {
        items.forEach { breezeItem ->
            breezeItem.checked = breezeItem.id == id
        }
        notifyDataSetChanged()
    }

    class BreezeViewHolder(
        context: Context,
        val binding: CardItemBinding,
        val onItemClick: ((BreezeItem) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        private val viewTypeBreeze: Int = 0
    }

}
