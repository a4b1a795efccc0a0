/*
 * Runs a filter-reset sequence in the fragment's lifecycle scope: it closes the dialog, sends two
 * commands, shows today's date and then closes the progress dialog.
 */
package app.stabilizer

import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import com.lorriro.smartv2.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FilterResetLauncher(
    private val fragment: StabilizerAcFilterReminderFragment
) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            fragment.vgDialog.dismiss()
            fragment.progressDialog.updateTitle("")
            // The raw command is sent before the dated command below, so the order of the two
            // commands is fixed.
            fragment.filterViewModel.sendRawCommand("VG255:0")
            // Both formats use the English locale, so digits and month abbreviations do not change
            // with the device language; this one gives six digits, two each for year, month and
            // day.
            val lastResetDate = SimpleDateFormat("yyMMdd", Locale.ENGLISH)
                .format(Calendar.getInstance().timeInMillis)

            val formattedDate = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                .format(Calendar.getInstance().time)

            fragment.binding.tvLastResetDate.text = fragment.getString(
                R.string.last_reset_date,
                formattedDate
            )

            // The remind-me text goes through convertToCode, and the compact date from above is
            // sent with it.
            fragment.filterViewModel.sendCommand(
                fragment.convertToCode((fragment.binding.etRemindMe as TextInputEditText).text.toString()),
                lastResetDate
            )
            // Keeps the progress dialog up for one second; if the scope is cancelled first, the
            // dismiss below is skipped.
            delay(1000)
            fragment.progressDialog.dismiss()
        }
    }
}
