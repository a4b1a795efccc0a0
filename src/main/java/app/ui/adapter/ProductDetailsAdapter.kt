/*
 * Shows a list of string pairs, one row per pair inflated from item_bottom_sheet_product_details,
 * writing the first value into one text view and the second into another. Rows are built by
 * looking up guideline, tv_key and tv_value by id, and creation fails with the name of the first
 * absent id.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.TimePickerDialogBinding
import com.lorriro.smartv2.R

class ProductDetailsAdapter : RecyclerView.Adapter<ProductDetailsAdapter.ProductDetailsViewHolder>() {
    /**
     * No notify call happens here, so after changing the list the caller must notify the adapter.
     */
    val items = ArrayList<Pair<String, String>>()
    override fun onBindViewHolder(holder: ProductDetailsViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            (timePicker as AppCompatTextView).text = item.first
            (labelView as AppCompatTextView).text = item.second
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductDetailsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_bottom_sheet_product_details, parent, false)
        // The cast runs before the lookups, so a root of another type throws ClassCastException
        // instead of the missing-view error.
        val layout = view as ConstraintLayout
        // missingId follows each lookup, so the exception below names the id whose lookup returned
        // null.
        var missingId = R.id.guideline
        // every required child must be present; the first missing id is reported
        run {
            val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) ?: return@run
            missingId = R.id.tv_key
            val tvKey = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_key) ?: return@run
            missingId = R.id.tv_value
            val tvValue = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_value) ?: return@run
            // shared binding class; the leading int identifies the layout
            val binding = TimePickerDialogBinding(5, layout, guideline, tvKey, layout, tvValue)
            return ProductDetailsAdapter.ProductDetailsViewHolder(binding)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount(): Int = items.size

    class ProductDetailsViewHolder(val binding: TimePickerDialogBinding) :
        RecyclerView.ViewHolder(binding.layout)
}
