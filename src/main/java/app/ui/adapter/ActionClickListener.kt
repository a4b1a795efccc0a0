package app.ui.adapter

import bldc.BldcAnalyticsItem
import android.content.Context
import android.view.View
import android.widget.Toast
import app.devices.FanItem
import app.devices.SmartSettingsItem
import app.model.AddressItem
import app.model.BottomSheetSelectionItem
import app.model.ComplaintItem
import app.model.LoopTimerItem
import app.pump.PumpSmartSettingsItem
import app.ui.adapters.InputValidationViewHolder
import app.ui.adapters.TextInputViewHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smartv2.R
import talvizo.Option

/**
 * One listener class shared by many adapters. type selects how target and payload are cast, and a
 * mismatched pairing throws ClassCastException only when the view is clicked, not when the
 * listener is built.
 */
class ActionClickListener(
    private val type: Int,
    private val target: Any,
    private val payload: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            3 -> {
                val adapter = target as ToggleItemAdapter
                val item = payload as SmartSettingsItem
                adapter.onItemClick?.invoke(item)
            }

            4 -> {
                val holder = target as SmartSettingsAdapter2.ListItemViewHolder
                val item = payload as InverterSwitchSettingsItem
                holder.onInfoClick?.invoke(item)
            }

            5 -> {
                val holder = target as LoopTimerAdapter.LoopTimerViewHolder
                val item = payload as LoopTimerItem
                // This type changes the holder's state directly instead of forwarding to a
                // callback.
                holder.toggleState(item)
            }

            6 -> {
                val holder = target as SettingsAdapter.SettingsViewHolder
                val item = payload as BottomSheetSelectionItem
                holder.onItemClick?.invoke(item)
            }

            7 -> {
                val holder = target as SmartSettingsAdapter.DropdownItemViewHolder
                val item = payload as PumpSmartSettingsItem
                holder.onItemClick?.invoke(item)
            }

            8 -> {
                val holder = target as SwitchStatusTabAdapter.SwitchStatusViewHolder
                val item = payload as Option
                holder.onPowerClickListener?.invoke(item)
            }

            9 -> {
                val holder = target as AddressAdapter2.AddressViewHolder
                val item = payload as AddressItem
                holder.onEditClick?.invoke(item)
            }

            0 -> {
                val adapter = target as AnalyticsAdapter
                val item = payload as BldcAnalyticsItem
                adapter.onItemClick?.invoke(item)
            }

            1 -> {
                val holder = target as ComplaintAdapter.ComplaintViewHolder
                val item = payload as ComplaintItem
                holder.onItemClick?.invoke(item)
            }

            2 -> {
                val adapter = target as AvailableFanAdapter
                val item = payload as FanItem
                adapter.onMenuClick?.invoke(item)
            }

            10 -> {
                val holder = target as TextInputViewHolder
                val item = payload as BottomSheetSelectionItem
                val itemBinding = holder.binding
                // Rejects blank input and input that trims to a lone ".". For example, " . " is
                // refused but "1.5" passes. The stored value is the untrimmed text.
                if (!itemBinding.etCustomValue.text.toString().isBlank()  && itemBinding.etCustomValue.text.toString().trim() != ".") {
                    item.value = itemBinding.etCustomValue.text.toString()
                    holder.onClick?.invoke(item)
                } else {
                    val context: Context = itemBinding.rootLayout.context
                    Toast.makeText(context, context.getString(R.string.enter_valid_name), Toast.LENGTH_LONG).show()
                }
            }

            else -> {
                val holder = target as InputValidationViewHolder
                val item = payload as BottomSheetSelectionItem
                val itemBinding = holder.binding
                val inputText =
                    (itemBinding.labelView as TextInputEditText).text.toString()

                // Only an exact match, without trimming, proceeds. A mismatch sets an error on the
                // layout, and nothing here clears it on a later success.
                if (inputText == "SERVICE_PASSWORD_PLACEHOLDER") {
                    holder.onClick?.invoke(item)
                } else {
                    (itemBinding.timePicker as TextInputLayout).error =
                        holder.context.getString(R.string.enter_valid_password)
                }
            }
        }
    }
}
