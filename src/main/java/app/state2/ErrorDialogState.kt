/*
 * Lists the error dialogs that can be shown, each pairing a title and a message as Android string
 * resource ids, plus a NoError case that carries no text.
 */
package app.state2

import com.lorriro.smartv2.R

sealed class ErrorDialogState {
    object NoError : ErrorDialogState()

    /**
     * The defaults let callers write EnergyLimit() with no arguments, and as a data class two
     * instances with the same ids compare equal and share a hashCode.
     */
    data class EnergyLimit(
        val title: Int = R.string.error_title_energy_limit,
        val message: Int = R.string.error_description_energy_limit
    ) : ErrorDialogState()

    /**
     * FuseBlown, ErrorCode1 and ErrorCode2 all default to the same contact_cs message and differ
     * only in their title.
     */
    data class FuseBlown(
        val title: Int = R.string.error_title_fuse_blown,
        val message: Int = R.string.contact_cs
    ) : ErrorDialogState()

    data class OverTempCutOff(
        val title: Int = R.string.error_title_over_temp_cut_off,
        val message: Int = R.string.error_description_over_temp_cut_off_desc
    ) : ErrorDialogState()

    data class MainsLowVoltage(
        val title: Int = R.string.error_title_mains_low,
        val message: Int = R.string.error_description_mains_low
    ) : ErrorDialogState()

    data class MainsHighVoltage(
        val title: Int = R.string.error_title_mains_high,
        val message: Int = R.string.error_description_mains_high
    ) : ErrorDialogState()

    data class OverCurrent(
        val title: Int = R.string.error_title_over_current,
        val message: Int = R.string.error_description_stabilizer_is_overloaded
    ) : ErrorDialogState()

    data class FilterCleanNotification(
        val title: Int = R.string.error_title_filter_clean_notification,
        val message: Int = R.string.error_description_filter_clean
    ) : ErrorDialogState()

    data class DelayMode(
        val title: Int = R.string.error_title_delay_mode,
        val message: Int = R.string.error_description_delay_mode
    ) : ErrorDialogState()

    /**
     * ErrorCode1 and ErrorCode2 are separate types even though their default fields have the same
     * shape, so a when can tell them apart by class.
     */
    data class ErrorCode1(
        val title: Int = R.string.error_title_error_code_1,
        val message: Int = R.string.contact_cs
    ) : ErrorDialogState()

    data class ErrorCode2(
        val title: Int = R.string.error_title_error_code_2,
        val message: Int = R.string.contact_cs
    ) : ErrorDialogState()
}
