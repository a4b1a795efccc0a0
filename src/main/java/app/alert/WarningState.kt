/*
 * Describes a warning for the appliance as a pair of string resource ids, a title and a message.
 * HiddenWarning is the only case with no text at all. Every other case is a data class whose
 * parameter defaults pick its wording, so constructing it with no arguments yields the standard
 * title and message. EnergyLimitReached is the exception, because its message has no default.
 * RelayWeld, RTCError, SensorOpen, SensorShort and HeaterCoilOpenState all default their message
 * to the same customer-service text and differ only by title.
 */
package app.alert

import com.lorriro.smartv2.R

/**
 * WarningState represents different warning conditions for the appliance.
 */
sealed class WarningState {

    /**
     * A singleton with no fields, so there is no title or message to read when this case is
     * matched.
     */
    object HiddenWarning : WarningState()

    /**
     * Only the title has a default, so the caller must pass a message id and the energy-limit text
     * can vary from one use to the next.
     */
    data class EnergyLimitReached(
        val title: Int = R.string.warning_energy_title,
        val message: Int
    ) : WarningState()

    /**
     * Both ids default to the pebble resources, but a caller can override either one, and
     * data-class equality then compares the overridden values.
     */
    data class PowerSavingEnabled(
        val title: Int = R.string.warning_power_saving_title_pebble,
        val message: Int = R.string.warning_power_saving_desc_pebble
    ) : WarningState()

    data class SterilizingModeEnabled(
        val title: Int = R.string.warning_sterilizing_mode_title_pebble,
        val message: Int = R.string.warning_sterilizing_mode_desc_pebble
    ) : WarningState()

    data class DryHeat(
        val title: Int = R.string.warning_dry_heat_title,
        val message: Int = R.string.warning_dry_heat_desc
    ) : WarningState()

    /**
     * The message defaults to the shared customer-service text, so the title is what tells this
     * fault apart from the sensor, RTC and heater-coil faults below.
     */
    data class RelayWeld(
        val title: Int = R.string.warning_relay_weld_title,
        val message: Int = R.string.please_contact_customer_service
    ) : WarningState()

    data class RTCError(
        val title: Int = R.string.warning_rtc_error_title,
        val message: Int = R.string.please_contact_customer_service
    ) : WarningState()

    data class OverHeating(
        val title: Int = R.string.warning_over_heating_title,
        val message: Int = R.string.warning_over_heating_desc
    ) : WarningState()

    data class IPHighCutOff(
        val title: Int = R.string.warning_mains_high_title,
        val message: Int = R.string.warning_des_mains_high_desc
    ) : WarningState()

    data class IPLowCutOff(
        val title: Int = R.string.warning_mains_low_title,
        val message: Int = R.string.warning_des_mains_low_desc
    ) : WarningState()

    data class SensorOpen(
        val title: Int = R.string.warning_sensor_open_title,
        val message: Int = R.string.please_contact_customer_service
    ) : WarningState()

    data class SensorShort(
        val title: Int = R.string.warning_sensor_short_title,
        val message: Int = R.string.please_contact_customer_service
    ) : WarningState()

    data class HeaterCoilOpenState(
        val title: Int = R.string.warning_heater_coil_open_title,
        val message: Int = R.string.please_contact_customer_service
    ) : WarningState()
}
