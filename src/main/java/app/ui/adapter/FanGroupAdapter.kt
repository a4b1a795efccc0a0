/*
 * Shows fan groups as cards in a RecyclerView, each with the group name and a singular or plural
 * fan count; taps on two of its views are forwarded to onItemClick and onMenuClick with the bound
 * group. Rows are inflated from one layout and wrapped in a view binding built by hand, which
 * stops with an exception if the layout lacks any view it needs. The adapter reads items when
 * counting and binding, and context is the activity passed in, used to format strings.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.InfoRowBinding2
import app.devices.FanGroupItem
import com.lorriro.smartv2.R

class FanGroupAdapter(activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context = activity
    var items: MutableList<FanGroupItem> = mutableListOf()
    var onItemClick: ((FanGroupItem) -> Unit)? = null
    var onMenuClick: ((FanGroupItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_imagina_fan_group, parent, false)
        // missingId is advanced before each lookup, so on failure it names the first view not
        // found, in the order checked here; getResourceName turns it into a readable resource name
        // for the exception.
        var missingId = R.id.cv_fan_group
        val cvFanGroup = ViewBindings.findChildViewById<CardView>(view, R.id.cv_fan_group)
        if (cvFanGroup != null) {
            missingId = R.id.iv_imagina_fan
            val ivImaginaFan = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_imagina_fan)
            if (ivImaginaFan != null) {
                missingId = R.id.iv_imagina_fan_menu
                val ivImaginaFanMenu = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_imagina_fan_menu)
                if (ivImaginaFanMenu != null) {
                    missingId = R.id.tv_imagina_fan_name
                    val tvImaginaFanName = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_imagina_fan_name)
                    if (tvImaginaFanName != null) {
                        missingId = R.id.tv_imagina_fan_status
                        val tvImaginaFanStatus =
                            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_imagina_fan_status)
                        if (tvImaginaFanStatus != null) {
                            val binding = InfoRowBinding2(
                                view as ConstraintLayout,
                                cvFanGroup,
                                ivImaginaFan,
                                ivImaginaFanMenu,
                                tvImaginaFanName,
                                tvImaginaFanStatus,
                                2
                            )
                            return FanGroupViewHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only FanGroupViewHolder, so this cast holds.
        holder as FanGroupViewHolder
        val groupItem = items[position]
        // Listeners are set again on every bind so a recycled holder acts on its current group;
        // each lambda reads onItemClick or onMenuClick when clicked, so callbacks assigned after
        // binding still apply.
        holder.binding.apply {
            titleText.text = groupItem.groupName

            val fanCount = groupItem.fanCount
            // Only a count above 1 takes the plural string: 3 gives group_fan_count_fans, while 1,
            // 0 or a negative count gives group_fan_count_fan.
            val countText = if (fanCount > 1) {
                context.getString(R.string.group_fan_count_fans, fanCount)
            } else {
                context.getString(R.string.group_fan_count_fan, fanCount)
            }
            subtitleText.text = countText

            (separator as AppCompatImageView).setOnClickListener { onMenuClick?.invoke(groupItem) }
            (divider as CardView).setOnClickListener { onItemClick?.invoke(groupItem) }
        }
    }

    inner class FanGroupViewHolder(val binding: InfoRowBinding2) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val VIEW_TYPE = 0
    }
}
