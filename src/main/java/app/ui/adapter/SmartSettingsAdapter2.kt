package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.smartv2.R
import app.databinding.ChartFilterBinding
import app.databinding.SmartSettingsItemBinding
import app.inverter.InverterSwitchSettingsItem

/**
 * Settings list of toggle rows and list rows. Each item's viewType.value picks the layout. Row
 * clicks and info taps go to onItemClick and onInfoClick.
 */
class SmartSettingsAdapter2(activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = activity

    @Suppress("LocalVariableName")
    private val VIEW_TOGGLE = 1
    @Suppress("LocalVariableName")
    private val VIEW_LIST = 2

    val items = ArrayList<InverterSwitchSettingsItem>()

    /**
     * Must return VIEW_TOGGLE (1) or VIEW_LIST (2), or onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType.value
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = this@SmartSettingsAdapter2.context
        return when (viewType) {
            VIEW_TOGGLE -> {
                val binding = SmartSettingsItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                // Callbacks are read when the holder is created, so onItemClick and onInfoClick
                // should be set before rows are first created.
                ToggleViewHolder(context, binding, onItemClick, onInfoClick)
            }

            VIEW_LIST -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_smart_settings_list,
                        parent,
                        false
                    )
                // bind throws if the inflated layout lacks a view that ChartFilterBinding
                // requires.
                val binding = ChartFilterBinding.bind(view)
                ListItemViewHolder(context, binding, onItemClick, onInfoClick)
            }

            else -> {
                throw IllegalArgumentException("Invalid item type")
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Dispatch here uses the enum ordinal, while onCreateViewHolder uses value. Ordinal 0 must
        // be the entry whose value creates a ToggleViewHolder, and ordinal 1 the one that creates
        // a ListItemViewHolder, or the cast throws.
        when (item.viewType.ordinal) {
            0 -> {
                (holder as ToggleViewHolder).bind(items[position])
            }
            1 -> {
                (holder as ListItemViewHolder).bind(items[position])
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }


    var onItemClick: ((InverterSwitchSettingsItem) -> Unit)? = null
    var onInfoClick: ((InverterSwitchSettingsItem) -> Unit)? = null

    class ToggleViewHolder(
        private val context: Context,
        private val binding: SmartSettingsItemBinding,
        val onItemClick: ((InverterSwitchSettingsItem) -> Unit)?,
        val onInfoClick: ((InverterSwitchSettingsItem) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: InverterSwitchSettingsItem) {
            binding.tvTitle.text = item.title

            // A null secondDesc hides the second line. Its text and caps are set only when
            // present.
            binding.tvSecondDesc.visibility = if (item.secondDesc != null) View.VISIBLE else View.GONE
            item.secondDesc?.let {
                binding.tvSecondDesc.text = it
                binding.tvSecondDesc.isAllCaps = item.secondDescrTextAllCaps
            }

            // -1 marks an item without an icon.
            if (item.iconDrawableId == -1) binding.ivIcon.visibility = View.GONE
            else binding.ivIcon.setImageResource(item.iconDrawableId)

            // switchState shows the state and btnSwitch takes the click, so both share the same
            // enabled and visibility flags.
            binding.switchState.isChecked = item.isOn
            binding.switchState.isEnabled = item.isSwitchEnabled
            binding.btnSwitch.isEnabled = item.isSwitchEnabled
            binding.switchState.visibility = if (item.isSwitchVisible) View.VISIBLE else View.GONE
            binding.btnSwitch.visibility = if (item.isSwitchVisible) View.VISIBLE else View.GONE

            // A null customDescription hides the status line.
            binding.tvStatus.visibility = if (item.customDescription!=null) View.VISIBLE else View.GONE
            binding.tvStatus.isAllCaps = item.descriptionTextAllCaps
            binding.tvStatus.text = item.customDescription
            val color = if (item.isDescriptionOrange) R.color.orange else R.color.white_9ea7ac
            binding.tvStatus.setTextColor(ContextCompat.getColor(context, color))

            if (item.iconDrawableId == -1) binding.ivIcon.visibility = View.GONE
            else binding.ivIcon.setImageResource(item.iconDrawableId)

            binding.btnSwitch.setOnClickListener { onItemClick?.invoke(item) }

            binding.ivInfo.visibility = if (item.isInfoVisible) View.VISIBLE else View.GONE
            binding.ivInfo.setOnClickListener { onInfoClick?.invoke(item) }
        }

        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class ListItemViewHolder(
        context: Context,
        private val binding: ChartFilterBinding,
        val onItemClick: ((InverterSwitchSettingsItem) -> Unit)?,
        val onInfoClick: ((InverterSwitchSettingsItem) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.container) {
        fun bind(item: InverterSwitchSettingsItem) {
            binding.titleText.text = item.title

            // With no icon, the title's start margin is set to 0 so the title starts at the row's
            // edge.
            if (item.iconDrawableId == -1) {
                binding.ivIcon.visibility = View.GONE
                (binding.titleText.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
            } else binding.ivIcon.setImageResource(item.iconDrawableId)

            binding.chartView.setText(item.customDescription)
            binding.chartView.setOnClickListener {
                onItemClick?.invoke(item)
            }

            binding.ivInfo.visibility = if (item.isInfoVisible) View.VISIBLE else View.GONE
            binding.ivInfo.setOnClickListener { onInfoClick?.invoke(item) }
        }

        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
