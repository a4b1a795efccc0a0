/*
 * Lists the pump alarm states that the dashboard's warning bar shows. Each alarm is a data class
 * whose two string resource ids default to its own title and message, so the bare constructor is
 * enough. NoWarning carries no resources.
 */
package status

import androidx.annotation.StringRes
import com.lorriro.smartv2.R

/**
 * The pump's alarms, each with the title and message the dashboard's warning bar shows.
 * NoWarning hides the bar.
 */
sealed class WarningState {
    /**
     * An object, so every NoWarning is the same instance and comparing with it needs no fields.
     */
    object NoWarning : WarningState()

    /**
     * Data class equality compares the two ids, so two instances built with the defaults are
     * equal. Passing other ids gives a distinct value of the same alarm type.
     */
    data class MainsHighVoltage(
        @StringRes val titleResId: Int = R.string.mains_high_voltage,
        @StringRes val messageResId: Int = R.string.pump_high_voltage_warning_message
    ) : WarningState()

    /**
     * Title and message follow the same mains_ and pump_ resource naming as the high-voltage case.
     */
    data class MainsLowVoltage(
        @StringRes val titleResId: Int = R.string.mains_low_voltage,
        @StringRes val messageResId: Int = R.string.pump_low_voltage_warning_message
    ) : WarningState()

    /**
     * From here on, titles are warning_ strings and messages are mostly welcome_ strings.
     */
    data class DryRun(
        @StringRes val titleResId: Int = R.string.warning_dry_run,
        @StringRes val messageResId: Int = R.string.welcome_pump_is_in_dry_run
    ) : WarningState()

    data class OverLoad(
        @StringRes val titleResId: Int = R.string.warning_overload,
        @StringRes val messageResId: Int = R.string.welcome_pump_is_in_over_load
    ) : WarningState()

    data class RotorLock(
        @StringRes val titleResId: Int = R.string.warning_rotor_lock,
        @StringRes val messageResId: Int = R.string.welcome_pump_is_in_rotor_lock
    ) : WarningState()

    data class BypassMode(
        @StringRes val titleResId: Int = R.string.warning_bypass_mode,
        @StringRes val messageResId: Int = R.string.welcome_bypass_mode_or_card_error
    ) : WarningState()

    data class SensorDisconnected(
        @StringRes val titleResId: Int = R.string.warning_sensor_disconnected,
        @StringRes val messageResId: Int = R.string.welcome_sensor_disconnected
    ) : WarningState()

    data class DrySenseError(
        @StringRes val titleResId: Int = R.string.warning_dry_sense_error,
        @StringRes val messageResId: Int = R.string.welcome_dry_run_sensor_error
    ) : WarningState()

    data class FloatStuck(
        @StringRes val titleResId: Int = R.string.warning_float_stuck,
        @StringRes val messageResId: Int = R.string.welcome_pump_is_in_float_stuck
    ) : WarningState()

    data class SensorCleaning(
        @StringRes val titleResId: Int = R.string.warning_sensor_cleaning,
        @StringRes val messageResId: Int = R.string.welcome_sensor_cleaning_recommended
    ) : WarningState()

    /**
     * Unlike the alarms above, the title comes from a welcome_ string and the message from an
     * error_ string.
     */
    data class HolidayModeRecovery(
        @StringRes val titleResId: Int = R.string.welcome_holiday_mode_recovery,
        @StringRes val messageResId: Int = R.string.error_holiday_mode_recovery
    ) : WarningState()
}
