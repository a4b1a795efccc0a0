/*
 * Builds a date/time command from the phone's clock and sends it to the device through the
 * dashboard view model. Calendar fields are collected into a string list. Each field is offset by
 * 35 and turned into a single character. The characters are wrapped in fixed padding to form the
 * payload of SocketCommand 303. After sending, it clears the reset-time flag in the dashboard
 * state and posts MultiTask(activity, 11) to the main thread 4000 ms later.
 */
package app.verano.ui

import android.os.Handler
import android.os.Looper
import app.auth.MultiTask
import app.ble.SocketCommand
import app.logging.Logger2
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smartv2.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateTimeSyncAction(private val activity: VeranoDashboardActivity) : () -> Unit {
    override fun invoke() {
        // Both dialogs and any pending reset-time job are cleared before the progress dialog gets
        // its new title.
        activity.resetTimeDialog.dismiss()
        activity.progressDialog.dismiss()
        activity.resetTimeJob?.cancel()
        activity.progressDialog.updateTitle(activity.getString(R.string.updating_date_time))

        val list: ArrayList<String> = ArrayList()
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.setTime(date)
        list.add(calendar[Calendar.YEAR].toString())
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
        list.add((calendar[Calendar.MONTH] + 1).toString())
        list.add(calendar[Calendar.DAY_OF_MONTH].toString())
        list.add(calendar[Calendar.HOUR_OF_DAY].toString())
        list.add(calendar[Calendar.MINUTE].toString())
        val time = Calendar.getInstance().time
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(time)
        var str: String? = null
        try {
            val date2 = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(format)
            val calendar2 = Calendar.getInstance()
            calendar2.setTime(date2)
            // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 and mapping
            // 0 to 7 gives Monday=1 through Sunday=7.
            var i = calendar2[Calendar.DAY_OF_WEEK] - 1
            if (i == 0) {
                i = 7
            }
            str = i.toString()
        } catch (e2: java.lang.Exception) {
            str = null
        }
        if (str != null) {
            list.add(str)
        }
        val c1 = activity.dashboardViewModel
        Logger2.debug("Verano", "setDateTimeToDevice data: $list")

        // CMD COMPLETE STRING LIST
        var year = list[0]
        // Keeps the last two digits of the four-digit year.
        val formattedYear = year.substring(2, 4)
        val convertedYear = (formattedYear.toInt() + 35).toChar()
        val convertedMonth = (list.get(1).toInt() + 35).toChar()
        val convertedDayOfMonth = (list.get(2).toInt() + 35).toChar()
        val convertedHour = (list.get(3).toInt() + 35).toChar()
        val convertedMins = (list.get(4).toInt() + 35).toChar()
        val convertedDayOfWeek = (list.get(5).toInt() + 35).toChar()
        // Day of week is placed before hour and minute here, unlike its position in the list; for
        // example, month 3 becomes char code 38.
        val syncTime = ("x########" + convertedYear + convertedMonth
                + convertedDayOfMonth + convertedDayOfWeek + convertedHour
                + convertedMins).toString() + "###uz"
        Logger2.debug("Verano", "set Date Time To Device command: $syncTime")

        // SEND DATE/TIME
        val socketCommands = arrayListOf(
            SocketCommand(
                303,
                syncTime
            )
        )

        c1.sendCommandListDirect(socketCommands)
        // The clock counts as set at once; the saving-disabled window below keeps that through stale reports.
        activity.viewModel.dashboardState.value = activity.viewModel.dashboardState.value.copy(isCheckResetTime = false)
        c1.addSavingDisabledCommand(201)

        Handler(Looper.getMainLooper()).postDelayed(
            MultiTask(
                activity,
                11
            ), 4000
        )
    }
}
