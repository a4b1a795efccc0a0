/*
 * Turns a picked 12-hour time into a sleep reminder command and sends it through the fragment's
 * view model.
 */
package app.fan.bldc

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

class TimeSelectionHandler(
    private val fragment: BldcSmartSettingsFragment
) : (String) -> Unit {

    override fun invoke(selectedTime: String) {
        // The coroutine is only launched, so the conversion and send below do not wait for it.
        fragment.lifecycleScope.launch {
            sleepModeReminderDelayCoroutine(fragment)
        }
        val inputFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
        val outputFormat = SimpleDateFormat("HHmm", Locale.ENGLISH)

        // For example "7:05 PM" becomes "1905", and the command becomes "11905"; unparseable input
        // becomes "0000".
        val formattedTime = try {
            val date = inputFormat.parse(selectedTime)
            outputFormat.format(date)
        } catch (e: Exception) {
            "0000"
        }

        val command = "1$formattedTime"

        fragment.dashboardViewModel.sendSleepReminder(command)
    }
}
