/*
 * Shows SettingsItem rows with a title, an optional subtitle, a switch and a divider, and reports
 * taps on the switch area through onCheckedChange. The tap itself does not flip the switch; the
 * shown state comes from item.checked, which setItemChecked changes before rebinding the row. Each
 * holder is given the item count at its creation, which decides whether its divider is hidden.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.SwitchRowBinding
import app.model.SettingsItem
import com.lorriro.smartv2.R

class SettingsSwitchAdapter : RecyclerView.Adapter<SettingsSwitchAdapter.SettingsSwitchViewHolder>() {

    var onCheckedChange: ((SettingsItem) -> Unit)? = null
    val items = ArrayList<SettingsItem>()

    override fun onBindViewHolder(holder: SettingsSwitchViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            // The title is hidden for an empty title and the subtitle for a null or empty desc.
            tvTitle.visibility = if (item.title.isNotEmpty()) View.VISIBLE else View.GONE
            tvSubtitle.visibility =
                if (item.desc.isNullOrEmpty()) View.GONE else View.VISIBLE

            tvTitle.text = item.title
            tvSubtitle.text = item.desc

            // the divider is hidden under the last row
            extraView.visibility =
                if (holder.viewType == holder.adapterPosition + 1) View.INVISIBLE else View.VISIBLE
            (swThumb as androidx.appcompat.widget.SwitchCompat).isChecked = item.checked

            // The callback receives the item bound at this moment; applying the change is left to
            // the caller.
            swIcon.setOnClickListener {
                holder.onCheckedChange?.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsSwitchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_settings_switch, parent, false)
        var missingId = R.id.btn_switch
        // every required child must be present; the first missing id is reported
        run {
            val btnSwitch = ViewBindings.findChildViewById<View>(view, R.id.btn_switch) ?: return@run
            val layout = view as ConstraintLayout
            missingId = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, R.id.divider) ?: return@run
            missingId = R.id.settings_switch
            val settingsSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.settings_switch) ?: return@run
            missingId = R.id.tv_desc
            val tvDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_desc) ?: return@run
            missingId = R.id.tv_title
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_title) ?: return@run
            val binding = SwitchRowBinding(layout, btnSwitch, divider, settingsSwitch, tvDesc, tvTitle)
            // itemCount at this moment is stored as the holder's viewType and compared with
            // position plus one on bind: with 4 items, the holder bound at position 3 gets an
            // invisible divider, while positions 0 to 2 show it.
            return SettingsSwitchViewHolder(binding, itemCount, onCheckedChange)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount() = items.size

    fun setItemChecked(itemId: Int, switchChecked: Boolean) {
        val item = items.find { it.id == itemId }
        // Nothing is rebound when no item has itemId or its checked state already equals
        // switchChecked; with duplicate ids only the first is changed. Example: item 2 at position
        // 1 is unchecked, and setItemChecked(2, true) sets checked and rebinds position 1.
        if (item != null && item.checked != switchChecked) {
            val position = items.indexOfFirst { it.id == itemId }
            items[position].checked = switchChecked
            notifyItemChanged(position)
        }
    }

    class SettingsSwitchViewHolder(
        val binding: SwitchRowBinding,
        val viewType: Int,
        val onCheckedChange: ((SettingsItem) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.rootLayout)
}
