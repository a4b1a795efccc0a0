/*
 * Routes a click from one of several list rows or screens to the matching handler, picking the
 * branch by the integer action code given at construction. Each branch casts the stored target and
 * item to the pair of types its code expects. Most branches just pass the item to a nullable
 * callback on the target. Branch 9 flips a button's selected state, branch 11 reveals a video
 * overlay and posts a delayed task, and branch 12 checks typed input against a limit before
 * writing it into a selection item.
 */
package app.ui.adapter

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import app.heater.model.HeaterTemperaturePresetItem
import app.inverter.InverterSwitchSettingsItem
import app.model.AddressItem
import app.model.BottomSheetSelectionItem
import app.model.LoopTimerItem
import bldc.BldcColorItem
import app.plug.PlugOption
import app.pump.PumpSmartSettingsItem
import app.ui.adapters.NumberInputViewHolder
import app.ui.adapters.TextDividerViewHolder
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment
import com.lorriro.smartv2.R
import stabilizer2.RemoteButton
import java.util.regex.Pattern

// One click listener shared by several list rows; `action` tells which holder and item the click belongs to.
class ClickDispatchListener(
    val action: Int,
    val target: Any,
    val item: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A code paired with the wrong target or item types fails at the cast with a
        // ClassCastException; any code not listed, such as 8 or 10, falls to the final branch.
        when (action) {
            // The callbacks in these one-line branches are nullable, so a click does nothing while
            // no callback is set.
            3 -> { val target = target as SmartSettingsAdapter2.ToggleViewHolder; val item = item as InverterSwitchSettingsItem; target.onItemClick?.invoke(item) }
            1 -> { val target = target as TemperaturePresetAdapter.TemperaturePresetViewHolder; val item = item as HeaterTemperaturePresetItem; target.listener?.invoke(item) }
            2 -> { val target = target as ColorAdapter; val item = item as BldcColorItem; target.onColorSelected?.invoke(item) }
            4 -> { val target = target as AddressAdapter.AddressViewHolder; val item = item as AddressItem; target.onItemClickListener?.invoke(item) }
            5 -> { val target = target as EnergyLimitAdapter.SwitchItemViewHolder; val item = item as PlugOption; target.switchClickListener?.invoke(item) }
            6 -> { val target = target as LoopTimerAdapter.LoopTimerViewHolder; val item = item as LoopTimerItem; target.onItemClick?.invoke(item) }
            7 -> { val target = target as SmartSettingsAdapter.SwitchItemViewHolder; val item = item as PumpSmartSettingsItem; target.onItemClick?.invoke(item) }
            9 -> {
                val target = target as RemoteButton
                val item = item as RemoteButtonAdapter.RemoteButtonViewHolder
                val id = target.id
                // Only the button with id 31 toggles its selection.
                if (id != null && id == 31) {
                    val binding = item.binding
                    // The current state is read from the view before it is flipped, and the same
                    // new value goes to both the layout and the button model so they stay in step.
                    val selected = (binding.closeButton as ConstraintLayout).isSelected
                    val buttonLayout: View = binding.closeButton as ConstraintLayout
                    val newSelected = !selected
                    buttonLayout.isSelected = newSelected
                    target.isSelected = newSelected
                    // The listener runs after both states are updated, so it sees the new
                    // selection.
                    item.clickListener?.invoke(target)
                }
            }
            11 -> {
                val videoView = target as VideoView
                val fragment = item as AddProductConfigurationInstructionFragment
                // Shows the overlay while the video plays and schedules a delayed task on the main thread.
                if (videoView.isPlaying) {
                    // The overlay is shown and the task posted only when the overlay was GONE, so
                    // repeated clicks while it is visible queue no extra tasks.
                    if (fragment.binding.cgInstructionVideo.visibility == View.GONE) {
                        fragment.binding.cgInstructionVideo.visibility = View.VISIBLE
                        Handler(Looper.getMainLooper())
                            .postDelayed(androidx.activity.PostedRunnable(fragment, 15), 3000L)
                    }
                }
            }
            // If the item has no limit, every check below is skipped and the raw text is applied
            // directly.
            12 -> { val target = target as BottomSheetSelectionItem; val item = item as NumberInputViewHolder; val binding = item.binding; val limit = target.limit; if (limit != null) {
                val maxLimit = limit.toInt()

                // Validate input value
                val inputValue = binding.etCustomValue.text.toString()
                if (inputValue.isBlank()) {
                    Toast.makeText(
                        binding.rootView.context,
                        binding.rootView.context.getString(R.string.value_is_empty),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                val inputText = binding.etCustomValue.text.toString().trim()
                // A lone dot passes the blank check but is not a number, so it is rejected with
                // the same empty-value message.
                if (inputText == ".") {
                    Toast.makeText(
                        binding.rootView.context,
                        binding.rootView.context.getString(R.string.value_is_empty),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                // Letters-only inputs get no numeric limit check.
                if (!item.lettersOnly) {
                    val inputVal = if (item.decimalOnly) {
                        val inputNumber = binding.etCustomValue.text?.toString()?.trim() ?: ""
                        val pattern = Pattern.compile("\\d*\\.?\\d*")
                        val matcher = pattern.matcher(inputNumber)
                        // The first match of digits with an optional dot is parsed, so "12.5kg"
                        // gives 12.5.
                        if (matcher.find()) matcher.group().toFloat() else 0.0f
                    } else {
                        val inputNumber = binding.etCustomValue.text?.toString()?.trim() ?: ""
                        val pattern = Pattern.compile("\\d+")
                        val matcher = pattern.matcher(inputNumber)
                        // Only the first run of digits counts, so "a42b7" gives 42.
                        if (matcher.find()) matcher.group().toInt().toFloat() else 0f
                    }

                    // Check if input exceeds the limit
                    if (inputVal > maxLimit) {
                        Toast.makeText(
                            binding.rootView.context,
                            binding.rootView.context.getString(R.string.value_exceeds_limit, maxLimit),
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                }
            }

                // Title and value both get the untrimmed text, not the parsed number.
                target.title = binding.etCustomValue.text.toString()
                target.value = binding.etCustomValue.text.toString()

                // onSelected fires only when the item has an id, converted with toInt; onClick
                // then fires in either case.
                target.id?.let {
                    item.onSelected.invoke(it.toInt())
                }
                item.onClick?.invoke(target) }
            else -> { val target = target as TextDividerViewHolder; val item = item as BottomSheetSelectionItem; target.onClick?.invoke(item) }
        }
    }

}
