package heater.ui

/**
 * Formats chart values to two decimal places.
 */
class TwoDecimalFormatter : com.github.mikephil.charting.formatter.ValueFormatter() {
    /**
     * Returns the label for a given value.
     *
     * @param value The float value to be formatted.
     * @return The formatted string, with the value rounded to two decimal places.
     */
    override fun getFormattedValue(value: Float): String {
        // Uses the default locale, so 3.14159 shows as "3.14", or "3,14" where a comma is the
        // decimal separator.
        return "%.2f".format(value)
    }
}
