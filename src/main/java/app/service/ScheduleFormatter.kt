/*
 * Turns a weekly string of seven flag characters into readable day names. Also builds a device
 * update request that replaces one setting chosen by a flag code and writes the schedule values
 * back into the passed settings.
 */
package app.service

import android.content.res.Resources
import app.data.MyProduct
import com.lorriro.smart.webservice.verano.VeranoSettings
import com.lorriro.smart.webservice.verano.VeranoUpdateRequest
import com.lorriro.smartv2.R

class ScheduleFormatter(val resources: Resources) {
    fun formatRepeatDays(weekly: String): String {
        if (weekly.length == 7 && weekly.all { it == '1' }) {
            return resources.getString(R.string.everyday)
        }
        val dayAbbreviations = listOf(
            resources.getString(R.string.mon), resources.getString(R.string.tue),
            resources.getString(R.string.wed), resources.getString(R.string.thu),
            resources.getString(R.string.fri), resources.getString(R.string.sat),
            resources.getString(R.string.sun)
        )
        val scheduledDays = mutableListOf<String>()
        // Index 0 is Monday through index 6 for Sunday, so "1010000" gives the mon and wed strings
        // joined by a comma, and all zeros give an empty string. A string shorter than seven
        // characters throws at weekly[i].
        for (i in 0 until 7) {
            if (weekly[i] == '1') {
                scheduledDays.add(dayAbbreviations[i])
            }
        }
        return if (scheduledDays.isNotEmpty()) scheduledDays.joinToString(", ") else ""
    }

    object VeranoRequestFactory {
        fun buildUpdateRequest(
            flag: Int,
            data: String,
            verano: VeranoSettings?,
            product: MyProduct?
        ): VeranoUpdateRequest {
            val ssidName = product?.ssidName ?: ""
            val ssidPassword = product?.ssidPassword ?: ""
            var flagStatus = verano?.flagStatus ?: ""
            var scheduleSetting = verano?.scheduleSetting ?: ""
            var energyReset = verano?.energyReset ?: ""
            var currentTemperature = verano?.currentTemperature ?: ""
            var weeklySetting = verano?.weeklySetting ?: ""
            var connectionMode = verano?.connectionMode ?: ""
            var userId = product?.userAssetsId

            // Flags 1 to 5 replace one field with data, any other flag replaces nothing, and
            // flagStatus is never replaced.
            when (flag) {
                1 -> scheduleSetting = data
                2 -> energyReset = data
                3 -> currentTemperature = data
                4 -> weeklySetting = data
                5 -> connectionMode = data
            }
            // The schedule frames just sent are the ones the next request starts from.
            verano?.scheduleSetting = scheduleSetting
            verano?.weeklySetting = weeklySetting

            // A null product gives the userId string "null", since toString on a null value
            // returns that text.
            return VeranoUpdateRequest(
                energyReset,
                flagStatus,
                scheduleSetting,
                ssidName,
                ssidPassword,
                currentTemperature,
                weeklySetting,
                connectionMode,
                userId.toString()
            )
        }
    }
}
