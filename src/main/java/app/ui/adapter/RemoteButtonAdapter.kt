/*
 * Shows RemoteButton entries in three button layouts. The view type comes from each item's
 * buttonType ordinal, and binding is chosen by holder class. Every layout mirrors the item's
 * visibility, text, enabled and selected flags, and a tap passes the item to clickListener. Card
 * and off buttons also report long presses to longClickListener, but the reset layout does not.
 * Holders copy the adapter's callbacks when created, so later changes reach only new holders.
 * Selection changes go through setItemState and updateSelectedIds, which edit items in place and
 * notify each position they touch.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardItemBinding
import app.databinding.DialogHeaderBinding
import app.databinding.RemoteTemperatureButtonBinding
import com.lorriro.smartv2.R
import stabilizer2.RemoteButton

class RemoteButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copied into every holder type at creation time.
     */
    var clickListener: ((RemoteButton) -> Unit)? = null

    /**
     * Copied into card and off-button holders only; reset buttons never receive it.
     */
    var longClickListener: ((RemoteButton) -> Unit)? = null

    /**
     * Assigning a new list or editing it directly is not announced to the RecyclerView; the caller
     * must notify.
     */
    var items: MutableList<RemoteButton> = mutableListOf()

    override fun getItemCount(): Int = items.size

    // 1 = card button, 2 = off button, 3 = reset button
    override fun getItemViewType(position: Int): Int {
        // Maps the enum position to a layout. Example: ordinal 0 gives view type 2, the off
        // button. Any ordinal above 2 throws.
        return when (items[position].buttonType.ordinal) {
            0 -> 2
            1 -> 3
            2 -> 1
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // Dispatching by holder class means view type 1 and the fallback type both bind as
        // CardViewHolder.
        when (holder) {
            is CardViewHolder -> {
                holder.binding.apply {
                    cardView.visibility = if (item.isVisible) View.VISIBLE else View.GONE
                    (buttonTextView as TextView).text = item.btnText
                    (buttonTextView as TextView).isEnabled = item.isEnabled
                    (buttonTextView as TextView).isSelected = item.isSelected
                    remoteButtonLayout.isSelected = item.isSelected
                    remoteButtonLayout.isEnabled = item.isEnabled
                    // The label is made visible on every bind, whatever state a recycled view had.
                    cLabelView.visibility = View.VISIBLE
                    cLabelView.isEnabled = item.isEnabled
                    cLabelView.isSelected = item.isSelected
                    remoteButtonLayout.setOnClickListener {
                        holder.clickListener?.invoke(item)
                    }
                    // ItemLongClickListener2 returns true, so a long press is consumed and does
                    // not also fire the click.
                    remoteButtonLayout.setOnLongClickListener(ItemLongClickListener2(holder, item))
                }
            }

            is OffButtonViewHolder -> {
                holder.binding.apply {
                    bodyView.visibility = if (item.isVisible) View.VISIBLE else View.GONE
                    (footerView as TextView).text = item.btnText
                    footerView.isEnabled = item.isEnabled
                    footerView.isSelected = item.isSelected
                    headerView.isSelected = item.isSelected
                    headerView.isEnabled = item.isEnabled
                    headerView.setOnClickListener {
                        holder.clickListener?.invoke(item)
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    headerView.setOnLongClickListener {
                        holder.longClickListener?.invoke(item)
                        true
                    }
                }
            }

            is RemoteButtonViewHolder -> {
                // The reset layout binds a click handler only; it has no long-press handler.
                holder.binding.apply {
                    divider.visibility = if (item.isVisible) View.VISIBLE else View.GONE
                    (titleText as TextView).text = item.btnText
                    titleText.isEnabled = item.isEnabled
                    titleText.isSelected = item.isSelected
                    closeButton.isSelected = item.isSelected
                    closeButton.isEnabled = item.isEnabled
                    closeButton.setOnClickListener {
                        holder.clickListener?.invoke(item)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_stabilizer_custom_remote_off_button, parent, false)
                // Looks up the required views; yields the id of the first missing one
                val missingId = run {
                    val cardView: CardView = androidx.viewbinding.ViewBindings.findChildViewById(layout, R.id.cardView) ?: return@run R.id.cardView
                    val clRemoteButton: ConstraintLayout =
                        androidx.viewbinding.ViewBindings.findChildViewById(layout, R.id.cl_remote_button) ?: return@run R.id.cl_remote_button
                    val tvButtonText: AppCompatTextView =
                        androidx.viewbinding.ViewBindings.findChildViewById(layout, R.id.tv_button_text) ?: return@run R.id.tv_button_text
                    val binding = CardItemBinding(layout as ConstraintLayout, cardView, clRemoteButton, tvButtonText)
                    // run is inline, so this return exits onCreateViewHolder; the throw runs only
                    // when a view is missing.
                    return OffButtonViewHolder(binding, clickListener, longClickListener)
                }
                throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(missingId))
            }

            1 -> {
                // parent must be a RecyclerView, or this cast throws ClassCastException.
                val binding = RemoteTemperatureButtonBinding.inflate(LayoutInflater.from(parent.context), parent as RecyclerView)
                CardViewHolder(binding, clickListener, longClickListener)
            }

            3 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_stabilizer_custom_remote_reset_button, parent, false)
                // Looks up the required views; yields the id of the first missing one
                val missingId = run {
                    val cardView: CardView = androidx.viewbinding.ViewBindings.findChildViewById(layout, R.id.cardView) ?: return@run R.id.cardView
                    val clRemoteButton: ConstraintLayout =
                        androidx.viewbinding.ViewBindings.findChildViewById(layout, R.id.cl_remote_button) ?: return@run R.id.cl_remote_button
                    val tvButtonText: AppCompatTextView =
                        androidx.viewbinding.ViewBindings.findChildViewById(layout, R.id.tv_button_text) ?: return@run R.id.tv_button_text
                    val binding = DialogHeaderBinding(layout as ConstraintLayout, cardView, clRemoteButton, tvButtonText, 4)
                    return RemoteButtonViewHolder(binding, clickListener)
                }
                throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(missingId))
            }

            else -> {
                // getItemViewType only yields 1 to 3, so this fallback builds the same card holder
                // as type 1.
                val binding = RemoteTemperatureButtonBinding.inflate(LayoutInflater.from(parent.context), parent as RecyclerView)
                CardViewHolder(binding, clickListener, longClickListener)
            }
        }
    }

    /**
     * Compares ids with ==, so a null id matches items whose id is also null. Example: if items
     * with ids 4 and 7 exist and only 7 is selected, an argument of 4 gives false and 7 gives
     * true.
     */
    fun containsSelectedId(id: Int?): Boolean = items.any { it.id == id && it.isSelected }

    fun setItemState(id: Int, isSelected: Boolean, isEnabled: Boolean) {
        val index = items.indexOfFirst { it.id == id }
        // indexOfFirst returns -1 when no id matches, which is outside indices, so the call
        // returns without changes. With duplicate ids only the first match is updated.
        if (index !in items.indices) return

        items[index].isSelected = isSelected
        items[index].isEnabled = isEnabled
        notifyItemChanged(index)
    }

    /**
     * Deselects every item with a non-null id: ids in the list become enabled, all others
     * disabled. Example: ids [2, 5] leaves items 2 and 5 enabled and every other item disabled.
     * Items with a null id are left untouched. Each id goes through setItemState, which notifies
     * that item's position.
     */
    fun updateSelectedIds(ids: List<Int>) {
        items.forEach { remoteButton ->
            when {
                remoteButton.id in ids -> {
                    remoteButton.id?.let {
                        setItemState(id = it, isSelected = false, isEnabled = true)
                    }
                }

                else -> {
                    remoteButton.id?.let {
                        setItemState(id = it, isSelected = false, isEnabled = false)
                    }
                }
            }
        }
    }

    /**
     * The off-button holder keeps both callbacks from creation time.
     */
    class OffButtonViewHolder(
        val binding: CardItemBinding,
        val clickListener: ((RemoteButton) -> Unit)?,
        val longClickListener: ((RemoteButton) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.layout)

    /**
     * The card holder keeps both callbacks from creation time.
     */
    class CardViewHolder(
        val binding: RemoteTemperatureButtonBinding,
        val clickListener: ((RemoteButton) -> Unit)?,
        val longClickListener: ((RemoteButton) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.rootView)

    /**
     * The reset-button holder keeps only the click callback.
     */
    class RemoteButtonViewHolder(
        val binding: DialogHeaderBinding,
        val clickListener: ((RemoteButton) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root)
}
