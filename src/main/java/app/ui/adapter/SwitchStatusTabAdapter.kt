package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SwitchStatusTabCardBinding
import com.google.android.material.textview.MaterialTextView
import com.lorriro.smartv2.R
import talvizo.Option

/**
 * The item list is only read in this class; nothing shown here adds to it.
 */
class SwitchStatusTabAdapter(context: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClickListener: ((Option) -> Unit)? = null
    var onPowerClickListener: ((Option) -> Unit)? = null

    private val context: Context = context

    val items = ArrayList<Option>()

    override fun getItemCount(): Int = items.size

    class SwitchStatusViewHolder(
        val context: Context,
        val binding: SwitchStatusTabCardBinding,
        val onItemClickListener: ((Option) -> Unit)?,
        val onPowerClickListener: ((Option) -> Unit)?
    ) : RecyclerView.ViewHolder(
        binding.root
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_retro_switch_status_tab_card, parent, false)
        // Look up the card's child views; the first one missing from the layout is reported
        var missingId = R.id.cv_switch
        val cvSwitch = androidx.viewbinding.ViewBindings.findChildViewById<CardView>(rootView, R.id.cv_switch)
        if (cvSwitch != null) {
            missingId = R.id.cv_switch_power
            val cvSwitchPower = androidx.viewbinding.ViewBindings.findChildViewById<CardView>(rootView, R.id.cv_switch_power)
            if (cvSwitchPower != null) {
                missingId = R.id.iv_icon
                val ivIcon = androidx.viewbinding.ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_icon)
                if (ivIcon != null) {
                    missingId = R.id.iv_switch_power
                    val ivSwitchPower = androidx.viewbinding.ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_switch_power)
                    if (ivSwitchPower != null) {
                        missingId = R.id.tv_nick_name
                        val tvNickName = androidx.viewbinding.ViewBindings.findChildViewById<MaterialTextView>(rootView, R.id.tv_nick_name)
                        if (tvNickName != null) {
                            // The listeners are copied into the holder when it is created, so
                            // assigning onItemClickListener or onPowerClickListener after holders
                            // exist does not reach them.
                            return SwitchStatusViewHolder(
                                context,
                                binding = SwitchStatusTabCardBinding(rootView as ConstraintLayout, cvSwitch, cvSwitchPower, ivIcon, ivSwitchPower, tvNickName),
                                onItemClickListener, onPowerClickListener
                            )
                        }
                    }
                }
            }
        }
        /**
         * Reached only when one of the lookups above gives null; missingId then names the first
         * view that was not found.
         */
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SwitchStatusViewHolder

        val optionsItem = items[position]
        val sw = viewHolder.context.resources.configuration.smallestScreenWidthDp
        // Screen height in dp: heightPixels / density, e.g. 1920 px / 3.0 = 640 dp, which passes
        // the 620 check.
        val dpHeight = viewHolder.context.resources.displayMetrics.heightPixels / viewHolder.context.resources.displayMetrics.density
        val binding = viewHolder.binding

        // Tall screens with a narrow smallest width get a card sized from the screen width and a larger title
        if (dpHeight > 620 && sw < 370) {
            val displayMetrics = viewHolder.context.resources.displayMetrics
            // This is a pixel count, so the card sizes below are in pixels: on a 1080 px wide
            // screen the card becomes 464 x 399 px (0.43 and 0.37 of 1080, truncated).
            val dpWidth = displayMetrics.widthPixels.toDouble()

            var params = viewHolder.binding.cvSwitch.layoutParams
            params.width = (0.43 * dpWidth).toInt()
            params.height = (0.37 * dpWidth).toInt()
            viewHolder.binding.cvSwitch.layoutParams = params
            (binding.tvNickName as MaterialTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.context.resources.getDimension(R.dimen.text_size_18))
        }

        // A null iconId throws at the !! below.
        with(binding) {
            (tvNickName as MaterialTextView).text = optionsItem.label
            (ivIcon as ImageView).setImageResource(optionsItem.iconId!!)

            if (optionsItem.selected) {
                ivSwitchPower.isSelected = true
                ivIcon.isSelected  = true
            } else {
                ivSwitchPower.isSelected = false
                ivIcon.isSelected  = false
            }

        }

        // The listeners are set on every bind, so a recycled view reports the option now at its
        // position rather than the one it first showed.
        viewHolder.binding.ivSwitchPower.setOnClickListener { viewHolder.onPowerClickListener?.invoke(optionsItem) }
        viewHolder.binding.cvSwitch.setOnClickListener { viewHolder.onItemClickListener?.invoke(optionsItem) }


    }
}
