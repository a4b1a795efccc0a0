/*
 * Keeps the BLDC fan schedule list in step with the dashboard view model. While the fragment is
 * started, each config emission is copied into the fragment, and its comma-separated schedule
 * records and day masks are split. When both lists have the same count, the adapter is cleared and
 * refilled with one BldcFanScheduleItem per record. Each record is decoded by fixed character
 * positions into a mode label, 12-hour start and end times, a next-day marker and a day list. The
 * fragment's daysString serves as a scratch list that is emptied after every row. A missing or
 * empty field shows the empty state instead.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.dashboard2.BaseDashboardViewModel
import app.logging.Logger2
import app.model.mode.BldcFanScheduleItem
import com.lorriro.smartv2.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the fragment it reads from and writes to; all state touched here lives on that fragment.
 */
class CollectStateCoroutine2(val fragment: BldcSchedulerFragment) {

    /**
     * Suspends for as long as the collection runs, and the block only runs while the fragment is
     * at least started.
     */
    suspend operator fun invoke(  ) {


        fragment.whenStarted {
            fragment.dashboardViewModel.configStateFlow.collect {
                // Stores a copy of the emitted value, and the two fields below are read back from
                // that copy.
                fragment.dashboardData = it.copy()
                val scheduleSettings = fragment.dashboardData?.scheduleSetting
                val scheduledDays = fragment.dashboardData?.scheduledDay

                // Either field null or empty means no schedule can be built, so only the empty
                // state is shown and the adapter rows are left as they are.
                if (scheduleSettings.isNullOrEmpty()||scheduledDays.isNullOrEmpty()) {
                    fragment.setEmptyStateVisible(true)
                } else {

                    // Record i of the settings pairs with record i of the days, so settings "A,B"
                    // with days "X,Y" gives two rows.
                    val scheduleSettingList = scheduleSettings.split(",")
                    val scheduledDaysList = scheduledDays.split(",")
                    fragment.scheduleItems = scheduleSettingList
                    fragment.scheduleTimes = scheduledDaysList

                    val size = fragment.scheduleItems?.size
                    val sizes = fragment.scheduleTimes?.size
                    // With unequal counts nothing is redrawn, and equal counts keep
                    // scheduledDaysList[index] below in range.
                    if(size == sizes) {

                        fragment.setEmptyStateVisible(false)
                        // Clearing first means each emission rebuilds the whole list instead of
                        // appending to the previous one.
                        fragment.bldcSchedulerAdapter.items.clear()
                        fragment.bldcSchedulerAdapter.notifyDataSetChanged()
                        // am1 reads 24-hour text such as "18:30" and am writes it as "6:30 PM";
                        // Locale.ENGLISH keeps the AM and PM markers in English.
                        val am = SimpleDateFormat("h:mm a", Locale.ENGLISH) // the format of your date
                        val am1 = SimpleDateFormat("HH:mm", Locale.ENGLISH)


                        // Records shorter than 15 characters produce no row.
                        scheduleSettingList.forEachIndexed { index: Int, data: String ->
                            if (data.length >= 15) {
                                // Characters 10 and 11 give the level, and character 13 gives the
                                // mode type. For a record whose characters 10 to 13 are "0311",
                                // modeValue is "03", the type is speed, the label is "3" and
                                // daysToWrite is true.
                                val modeValue = data[10].toString() + data[11].toString()

                                // Type '1' maps levels 01 to 05 to "1" to "5", and type '2' maps
                                // 01 to 03 to the breeze strings. Types '4' and '5' ignore the
                                // level, and any other combination gives an empty label.
                                val modeS = when (data[13]) {
                                    '1' -> {
                                        when (modeValue) {
                                            "01" -> {
                                                "1"
                                            }
                                            "02" -> {
                                                "2"
                                            }
                                            "03" -> {
                                                "3"
                                            }
                                            "04" -> {
                                                "4"
                                            }
                                            "05" -> {
                                                "5"
                                            }
                                            else -> {
                                                ""
                                            }
                                        }
                                    }
                                    '2' -> {
                                        when (modeValue) {
                                            "01" -> {
                                                fragment.getString(R.string.breeze_one)
                                            }
                                            "02" -> {
                                                fragment.getString(R.string.breeze_two)
                                            }
                                            "03" -> {
                                                fragment.getString(R.string.breeze_three)
                                            }
                                            else -> {
                                                ""
                                            }
                                        }
                                    }
                                    '4' -> {
                                        fragment.getString(R.string.boost)
                                    }
                                    '5' -> {
                                        fragment.getString(R.string.bldc_eco)
                                    }
                                    else -> {
                                        ""
                                    }
                                }

                                // Only type '1' is labelled a speed; every other type, unknown
                                // ones included, is labelled a mode.
                                val modeType =
                                    if (data[13] =='1') fragment.getString(R.string.speed)  else fragment.getString(
                                        R.string.mode
                                    )
                                val fanStartnTime = fragment.formatStartTime(data)
                                // falls back to "00:00" when the time cannot be parsed
                                var startTime = "00:00"
                                try {
                                    val d = am1.parse(fanStartnTime) as Date
                                    startTime = am.format(d)
                                } catch (e: Exception) {
                                }
                                val fanStartTime = startTime.uppercase()
                                val fanEndTime = fragment.formatEndTime(data)
                                // The end time goes through the same parse, reformat and fallback
                                // as the start time.
                                var endTime = "00:00"
                                try {
                                    val d1 = am1.parse(fanEndTime) as Date
                                    endTime = am.format(d1)
                                } catch (e: Exception) {
                                }
                                val fanEndTimes = endTime.uppercase()
                                // the view model has to be initialized before the check
                                fragment.dashboardViewModel
                                // The check receives the already reformatted 12-hour strings, and
                                // a true result adds the next-day label to the row.
                                val isNextDay =
                                    fragment.dashboardViewModel.checkTimeOrder(fanStartTime, fanEndTimes,null)
                                // Character 12 equal to '1' sets the row's days flag; any other
                                // character leaves it false.
                                val daysToWrite = data[12] =='1'
                                // This is the fragment's shared list, so it must be empty on
                                // entry; it is cleared after each row is added.
                                val daysString = fragment.daysString
                                // Positions 2 to 8 are the seven day flags, Monday first. A mask
                                // such as "0011111110" has all seven set and collapses to the
                                // uppercased everyday label.
                                if (scheduledDaysList[index] .length >=10 &&
                                    scheduledDaysList[index].substring(2,9).all { it == '1' }) {
                                    //we have an everyday case
                                    daysString.add(fragment.getString(R.string.everyday).uppercase())
                                } else {
                                    val days = listOf(
                                        fragment.getString(R.string.mon),
                                        fragment.getString(R.string.tue),
                                        fragment.getString(R.string.wed),
                                        fragment.getString(R.string.thu),
                                        fragment.getString(R.string.fri),
                                        fragment.getString(R.string.sat),
                                        fragment.getString(R.string.sun)
                                    )
                                    //todo fan is this check valid?
                                    for (i in 2..8 ) {
                                        // Each set flag adds its day name, so "0010100000" yields
                                        // Mon and Wed. A mask too short for a position simply
                                        // drops that day.
                                        if(scheduledDaysList.size> index && scheduledDaysList[index]
                                                .length> i && scheduledDaysList[index][i] == '1')
                                            daysString.add(days[i-2])
                                    }
                                }
                                // Empty when the times are in order, otherwise the next-day
                                // resource string.
                                val u = if (isNextDay) fragment.getString(R.string.schedule_next_day) else ""
                                // The row id is always 0 and the last field null, and day names
                                // are joined with a comma and a space.
                                fragment.bldcSchedulerAdapter.items.add(
                                    BldcFanScheduleItem(0,
                                        fanStartTime,
                                        fanEndTimes,
                                        modeType,
                                        modeS,
                                        daysString.joinToString (separator = ", "),
                                        daysToWrite,
                                        u,
                                        null
                                    )
                                )
                                // Notifies only the row just appended, at the last index.
                                fragment.bldcSchedulerAdapter.notifyItemInserted(fragment.bldcSchedulerAdapter.itemCount - 1)
                                // Emptying the shared list here keeps one row's days from leaking
                                // into the next.
                                daysString.clear()
                            }
                        }
                    }
                }
                // Logged on every emission, including the empty and mismatched cases.
                Logger2.debug("BldcSchedulerFragment", "dashboardData = " + fragment.dashboardData)
            }
        }
    }
}
