/*
 * Shows a list of saved addresses as cards, each with a number, the address, its details, a radio
 * button marking the default and an edit icon. onCreateViewHolder inflates the row, checks each
 * child view by id and builds a ComplaintItemBinding from them, and the holder fills that binding
 * from an AddressItem. Taps on the card go to onSelectClick and taps on the edit icon go to
 * onEditClick. Each holder receives both callbacks when it is created, so they must be set before
 * the list first creates rows. Callers fill items themselves and must notify the adapter of
 * changes.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ComplaintItemBinding
import app.model.AddressItem
import com.google.android.material.card.MaterialCardView
import com.lorriro.smartv2.R

class AddressAdapter2(activity: Activity) : RecyclerView.Adapter<AddressAdapter2.AddressViewHolder>() {
    /**
     * Backing list, read by position in onBindViewHolder and by size in getItemCount; editing it
     * does not by itself refresh the rows.
     */
    val items = ArrayList<AddressItem>()
    var onEditClick: ((AddressItem) -> Unit)? = null
    var onSelectClick: ((AddressItem) -> Unit)? = null
    /**
     * The activity is kept so holders can look up string resources.
     */
    private val context = activity

    class AddressViewHolder(
        private val context: Context, private val binding: ComplaintItemBinding, val onEditClick: ((AddressItem) -> Unit)?,
        private val onSelectClick: ((AddressItem) -> Unit)?
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AddressItem) = with(binding) {
            item.run {
                // Rows are numbered from one: a holder at adapter position 2 formats 3 into the
                // count string.
                val position = context.getString(R.string.my_address_count).format(bindingAdapterPosition + 1)
                labelText.text = position
                titleText.text = address
                detailText.text = addressDetails
                (trailingView as RadioButton).isChecked = default
                // Both listeners are replaced on every bind, so a reused holder always reports the
                // item it now shows.
                container.setOnClickListener { onSelectClick?.invoke(item) }
                editIcon.setOnClickListener { onEditClick?.invoke(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_address_support, parent, false)
        // Looks up each child view, failing with the id of the first one missing
        var missingId = R.id.constraint_layout
        val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraint_layout)
        if (layout != null) {
            missingId = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
            if (divider != null) {
                missingId = R.id.iv_edit
                val editView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_edit)
                if (editView != null) {
                    missingId = R.id.radio_button
                    val radioButton = ViewBindings.findChildViewById<RadioButton>(view, R.id.radio_button)
                    if (radioButton != null) {
                        missingId = R.id.tv_address_number
                        val numberView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_address_number)
                        if (numberView != null) {
                            missingId = R.id.tv_my_address
                            val addressView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_my_address)
                            if (addressView != null) {
                                missingId = R.id.tv_my_address_details
                                val detailsView = ViewBindings.findChildViewById<AppCompatTextView>(
                                    view,
                                    R.id.tv_my_address_details
                                )
                                if (detailsView != null) {
                                    // The root of the row layout is cast to a card, so any other
                                    // root type throws ClassCastException.
                                    val card = view as MaterialCardView
                                    val binding = ComplaintItemBinding(
                                        card, layout, divider, editView, radioButton, numberView, addressView, detailsView
                                    )
                                    return AddressViewHolder(context, binding, onEditClick, onSelectClick)
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the first id that was not
        // found.
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
