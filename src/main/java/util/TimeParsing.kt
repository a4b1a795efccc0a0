package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A schedule's clock text as the time pickers write it ("7:05 PM") read back as a time of day. */
fun parseTime(time: String): Date = SimpleDateFormat("h:mm a", Locale.ENGLISH).parse(time)!!
