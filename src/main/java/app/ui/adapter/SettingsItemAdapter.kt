/*
 * Renders SmartSettingsItem rows, each with a title, an optional second description, an icon, a
 * switch, status text and an info icon. setItems replaces the whole list and redraws everything.
 * onBindViewHolder maps each item's fields onto its row and wires the switch button and the info
 * icon to the two listeners, which each holder copies when it is created.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.DescriptionTextType
import app.model.SmartSettingsItem
import app.databinding.SmartSettingsItemBinding
import com.lorriro.smartv2.R

class SettingsItemAdapter(context: Activity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both listeners are copied into holders in onCreateViewHolder, so holders made before they
     * are set keep the old values.
     */
    var onItemClickListener: ((SmartSettingsItem) -> Unit)? = null
    var onInfoClickListener: ((SmartSettingsItem) -> Unit)? = null

    private val context: Context = context

    private val items = ArrayList<SmartSettingsItem>()

    override fun getItemCount(): Int = items.size

    class SettingsItemViewHolder(
        val context: Context,
        val binding: SmartSettingsItemBinding,
        val onItemClickListener: ((SmartSettingsItem) -> Unit)?,
        val onInfoClickListener: ((SmartSettingsItem) -> Unit)?,
    ): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binding = SmartSettingsItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        itemCount

        return SettingsItemViewHolder(context ,binding, onItemClickListener, onInfoClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SettingsItemViewHolder
        val settingsItem = items[position]
        val binding = vh.binding

        binding.run {
            // Setting up title
            tvTitle.text = settingsItem.title
            // Setting up second description.
            settingsItem.secondDesc?.let {
                secondDescr -> tvSecondDesc.visibility = View.VISIBLE
                tvSecondDesc.setText(secondDescr)
                tvSecondDesc.setAllCaps(settingsItem.secondDescrTextAllCaps)
            } ?: run { tvSecondDesc.visibility = View.GONE }

            // Setting up icon.
            ivIcon.setImageResource(settingsItem.iconDrawableId)
            // Setting up switch button
            switchState.isChecked = settingsItem.isOn
            // Both controls follow isSwitchEnabled, so a disabled btnSwitch does not fire its
            // click listener.
            switchState.isEnabled = settingsItem.isSwitchEnabled
            btnSwitch.isEnabled = settingsItem.isSwitchEnabled
            // Setting up status
            var statusText: String? = settingsItem.customDescription
            // Visibility hinges only on customDescription: a YES_NO or ON_OFF item whose
            // customDescription is null still gets its status text below but stays hidden.
            statusText?.let { tvStatus.visibility = View.VISIBLE } ?: run { tvStatus.visibility = View.GONE }
            tvStatus.setAllCaps(settingsItem.descriptionTextAllCaps)

            // For YES_NO and ON_OFF the text follows isOn, so isOn true gives R.string.yes or
            // R.string.on; CUSTOM shows customDescription as it is.
            val str = when(settingsItem.descriptionTextType){
                DescriptionTextType.YES_NO -> if(settingsItem.isOn) vh.context.getString(R.string.yes) else vh.context.getString(R.string.no)
                DescriptionTextType.ON_OFF -> if(settingsItem.isOn) vh.context.getString(R.string.on) else vh.context.getString(R.string.off)
                DescriptionTextType.CUSTOM -> statusText
            }
            tvStatus.text = str
            val color = if(settingsItem.isDescriptionOrange) R.color.orange else R.color.white_9ea7ac

            tvStatus.setTextColor(ContextCompat.getColor(vh.context, color))

            // Clicks reach the listener only through btnSwitch. switchState.isChecked is set from
            // isOn on each bind, so a changed isOn shows once the item is bound again, for
            // instance after setItems.
            btnSwitch.setOnClickListener {
                vh.onItemClickListener?.invoke(settingsItem)
            }

            ivInfo.visibility = if(settingsItem.isInfoVisible) View.VISIBLE else View.GONE
            ivInfo.setOnClickListener {
                vh.onInfoClickListener?.invoke(settingsItem)
            }
        }
    }

    fun setItems(newItems: List<SmartSettingsItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
