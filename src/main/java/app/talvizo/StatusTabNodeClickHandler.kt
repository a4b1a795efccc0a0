/*
 * Handles a tap on a node in the status tab. It starts the fragment's power-button handling, then
 * either warns that holiday mode is active or asks the user to confirm switching the node.
 */
package app.talvizo

import androidx.lifecycle.lifecycleScope
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import talvizo.Option
import java.util.Locale

class StatusTabNodeClickHandler(private val owner: TalviZoStatusFragment) : (Option) -> Unit {
    override fun invoke(option: Option) {
        val callback = owner
        val lifecycleScope = callback.lifecycleScope
        // Launched without waiting, so this runs whether or not the dialog is later confirmed.
        lifecycleScope.launch { callback.handleNodePowerButtonClick() }

        val switchState = callback.switchState
        if (switchState != null && switchState.holidayModeStatus) {
            val message = callback.getString(R.string.holiday_mode_is_active)
            callback.vgSnackbar.showMessage(message = message)
        } else {
            // The title is the label upper-cased with Locale.ROOT; a selected node gets the off
            // prompt, others the on prompt, and Yes sends the switch command.
            callback.vgDialog.configure(
                option.label?.uppercase(Locale.ROOT),
                callback.getString(
                    if (option.isSelected) R.string.switch_node_off_confirmation
                    else R.string.switch_node_on_confirmation
                ),
                callback.getString(R.string.yes),
                callback.getString(R.string.no),
                R.drawable.img_question_mark
            )
            callback.vgDialog.onPositive = StatusTabOffDismissAction(callback, option)
            callback.vgDialog.onNegative = DismissDialogAction2(callback)
            callback.vgDialog.show()
        }
    }
}
