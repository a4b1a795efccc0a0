package app.stabilizer

import android.content.Context
import com.lorriro.smartv2.R

/** The AC mode a schedule's mode digit names ('0' cool, '1' fan, '2' auto, '3' dry), as the mode picker lists them. */
fun acModeName(code: Char, context: Context): String = context.getString(
    when (code) {
        '1' -> R.string.fan
        '2' -> R.string.auto
        '3' -> R.string.dry
        else -> R.string.cool
    }
)

/** The fan speed a schedule's speed digit names ('0' auto, '1' low, '2' medium, '3' high), as the speed picker lists them. */
fun fanSpeedName(code: Char, context: Context): String = context.getString(
    when (code) {
        '1' -> R.string.low
        '2' -> R.string.medium
        '3' -> R.string.high
        else -> R.string.auto
    }
)
