package app.service

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import app.dialog.MessageDialog
import com.lorriro.smartv2.R

object CommonUtils {

    fun colorToHex(color: Int): String {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        // Each channel is padded to three decimal digits, so red 7 becomes "007".
        return arrayOf(
            String.format("%03d", r),
            String.format("%03d", g),
            String.format("%03d", b)
        ).joinToString("")
    }

    /**
     * Ids outside 1 to 7 fall back to the all-products label.
     */
    fun productTypeName(context: Context, deviceTypeId: Int): String =
        when (deviceTypeId) {
            1 -> context.getString(R.string.water_heater)
            2 -> context.getString(R.string.inverter)
            3 -> context.getString(R.string.fan)
            4 -> context.getString(R.string.pump)
            5 -> context.getString(R.string.stabilizer)
            6 -> context.getString(R.string.plug)
            7 -> context.getString(R.string.retro_switch)
            else -> context.getString(R.string.all_products)
        }

    /**
     * The battery types a product stores joined by commas (as MyProductsResponse writes them); none
     * for null or blank.
     */
    fun parseBatteryTypes(batteryTypes: String?): List<String> =
        batteryTypes?.split(",")?.filter { it.isNotBlank() } ?: emptyList()

    /**
     * Returns true if every character of [toCheck] is a hexadecimal digit (case-insensitive).
     * An empty string returns true.
     */
    fun isHexString(toCheck: String): Boolean {
        // Lowercasing first lets "A" to "F" match. Only the ASCII digits 0 to 9 are accepted as
        // digits.
        return toCheck.lowercase().all { it in '0'..'9' || it in 'a'..'f' }
    }

    fun showConfirmDialog(
        dialog : MessageDialog,
        title : String,
        message : String,
        activity : FragmentActivity,
        onConfirm: () -> Unit
    ) {
        dialog.configure(
            title = title,
            message = message,
            positiveText = activity.getString(R.string.yes),
            negativeText = activity.getString(R.string.no),
            drawableRes = R.drawable.img_question_mark
        )
        dialog.onPositive = DismissAndRun(dialog, onConfirm)
        dialog.onNegative = DismissAction(dialog)
        dialog.show()
    }

    /** Split a comma-separated string into trimmed tokens; null gives an empty list. */
    fun splitCsv(text: String?): ArrayList<String> =
        text?.split(",")?.map { it.trim() }?.let(::ArrayList) ?: arrayListOf()

}
