/*
 * Shows a list of BldcAnalyticsItem rows, each with an icon, a localized label, a value string and
 * an info icon that appears only on some rows. onCreateViewHolder builds each row's binding by
 * hand, and onBindViewHolder fills it from the item at that position in items.
 * updateAnalyticsValue edits one item's value in place and redraws only that row. Assigning a new
 * list to items does not notify the adapter, so the caller must refresh it.
 */
package app.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ItemBldcAnalyticsBinding
import bldc.BldcAnalyticsItem
import com.google.android.material.card.MaterialCardView
import com.lorriro.smartv2.R

/**
 * activity is used only to resolve each item's title string resource during binding.
 */
class AnalyticsAdapter(private val activity: Activity) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<BldcAnalyticsItem> = ArrayList()
    /**
     * Invoked with the bound item when its info icon is tapped; it is read at tap time, so it may
     * be set after rows are bound.
     */
    var onItemClick: ((BldcAnalyticsItem) -> Unit)? = null

    inner class AnalyticsViewHolder(val binding: ItemBldcAnalyticsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bldc_analytics, parent, false)
        /**
         * missingId always holds the id being looked up, so the exception below names the first
         * absent view; for example, if the constraint layout is found but iv_analytics_icon is
         * not, the message names iv_analytics_icon.
         */
        var missingId = R.id.constraint_layout
        val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraint_layout)
        if (layout != null) {
            missingId = R.id.iv_analytics_icon
            val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_analytics_icon)
            if (iconView != null) {
                missingId = R.id.iv_bldc_analytics_info
                val infoView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_bldc_analytics_info)
                if (infoView != null) {
                    missingId = R.id.tv_analytics_item_name
                    val nameView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_analytics_item_name)
                    if (nameView != null) {
                        missingId = R.id.tv_bldc_analytics_value
                        val valueView =
                            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_bldc_analytics_value)
                        if (valueView != null) {
                            // The root is cast to MaterialCardView, so a layout with any other
                            // root type throws ClassCastException here.
                            val binding = ItemBldcAnalyticsBinding(
                                view as MaterialCardView,
                                layout,
                                iconView,
                                infoView,
                                nameView,
                                valueView
                            )
                            return AnalyticsViewHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as AnalyticsViewHolder).binding
        val item = items[position]

        binding.radioButton.setImageResource(item.imageResId)
        // item.title is a string resource id, resolved through the activity.
        binding.descriptionText.text = activity.getText(item.title)
        binding.titleText.text = item.value

        item.isInfoPopupRequired.let { status ->
            binding.ivBldcAnalyticsInfo.visibility =
                if (status) View.VISIBLE else View.GONE
            // The listener is attached only when the icon is visible; on a recycled row whose item
            // needs no popup the icon is GONE, so any listener left from an earlier item cannot be
            // tapped.
            if (status)
                binding.ivBldcAnalyticsInfo.setOnClickListener {
                    onItemClick?.invoke(item)
                }
        }
    }

    override fun getItemCount(): Int = items.size

    fun updateAnalyticsValue(id: Int, value: String) {
        val item = items.firstOrNull { it.id == id }
        // Nothing happens when no item has the id or the value is unchanged, which avoids a
        // needless rebind; with duplicate ids only the first match is updated.
        if (item != null && item.value != value) {
            val position = items.indexOfFirst { it.id == id }
            item.value = value
            notifyItemChanged(position)
        }
    }

}
