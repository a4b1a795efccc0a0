/*
 * Sealed set of warnings: one case with no warning and four cases that each default their title
 * and message to string resources. Callers can build any of the four with no arguments or override
 * either string.
 */
package app.device.status

import androidx.annotation.StringRes
import com.lorriro.smartv2.R

sealed class WarningMessage {

    /**
     * Carries no title or message, so callers must check for it before reading either string.
     */
    object NoWarning : WarningMessage()

    data class HolidayModeRecovery(
        @StringRes val title: Int = R.string.welcome_holiday_mode_recovery,
        @StringRes val message: Int = R.string.switch_holiday_mode_warning_message
    ) : WarningMessage()

    data class OverLoad(
        @StringRes val title: Int =  R.string.warning_overload,
        @StringRes val message: Int = R.string.switch_overload_warning_message
    ) : WarningMessage()

    data class MainsLowVoltage(
        @StringRes val title: Int =  R.string.mains_low_voltage,
        @StringRes val message: Int = R.string.switch_low_voltage_warning_message
    ) : WarningMessage()

    data class MainsHighVoltage(
        @StringRes val title: Int =  R.string.mains_high_voltage,
        @StringRes val message: Int = R.string.switch_high_voltage_warning_message
    ) : WarningMessage()
}
