package app.connection

import com.lorriro.smartv2.R

/// Different types of warning states from the device
sealed class AlertState {
    // Device overloaded
    data class OverLoad(
        val title: Int = R.string.warning_overload,
        val message: Int = R.string.plug_overload_warning_message
    ) : AlertState()

    // Warning for mains high voltage
    data class MainsHighVoltage(
        val title: Int = R.string.mains_high_voltage,
        val message: Int = R.string.plug_high_voltage_warning_message
    ) : AlertState()

    // Warning for mains low voltage
    data class MainsLowVoltage(
        val title: Int = R.string.mains_low_voltage,
        val message: Int = R.string.plug_low_voltage_warning_message
    ) : AlertState()

    // Energy monitoring limit reached warning
    data class EnergyLimitExpired(
        val title: Int = R.string.plug_energy_limit_reached_title,
        val message: Int = R.string.plug_energy_limit_reached_desc
    ) : AlertState()

    // Holiday mode recovery warning
    data class HolidayModeRecovery(
        val title: Int = R.string.welcome_holiday_mode_recovery,
        val message: Int = R.string.plug_holiday_mode_warning_message
    ) : AlertState()

    // No warnings
    object NoAlert : AlertState()
}
