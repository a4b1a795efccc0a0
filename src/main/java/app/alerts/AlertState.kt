/*
 * Models each alert the app can show as one case of a sealed type, so a `when` over it can list
 * every case and the compiler checks that none is missed. Every case except NoAlert is a data
 * class holding a title and a message, both Android string resource ids with defaults. A case
 * built with no arguments therefore carries its own text, and two such instances compare equal.
 * BatteryCharged and BatteryTypeChecking default both ids to 0, and their fields lack the
 * @StringRes check.
 */
package app.alerts

import androidx.annotation.StringRes
import com.lorriro.smartv2.R

sealed class AlertState {
    /**
     * A singleton with no text, so every NoAlert reference is the same instance.
     */
    object NoAlert : AlertState()

    /**
     * Android uses 0 as the null resource id, so callers must check these defaults before
     * resolving them as strings.
     */
    data class BatteryCharged(
        val title: Int = 0,
        val message: Int = 0
    ) : AlertState()

    /**
     * Each id can be overridden per instance, and equality then depends on the ids passed in.
     */
    data class BatteryHigh(
        @get:StringRes val title: Int = R.string.warning_battery_high,
        @get:StringRes val message: Int = R.string.high_battery_info
    ) : AlertState()

    data class LowBattery(
        @get:StringRes val title: Int = R.string.warning_low_battery,
        @get:StringRes val message: Int = R.string.low_battery_info
    ) : AlertState()

    data class Overload(
        @get:StringRes val title: Int = R.string.warning_overload,
        @get:StringRes val message: Int = R.string.overload_info
    ) : AlertState()

    data class McbTrip(
        @get:StringRes val title: Int = R.string.warning_mcb_trip,
        @get:StringRes val message: Int = R.string.mcb_trip_info
    ) : AlertState()

    data class BackFeed(
        @get:StringRes val title: Int = R.string.warning_back_feed,
        @get:StringRes val message: Int = R.string.back_feed_info
    ) : AlertState()

    data class FeedbackFail(
        @get:StringRes val title: Int = R.string.warning_feedback_fail,
        @get:StringRes val message: Int = R.string.feedback_fail_info
    ) : AlertState()

    data class OverTemperature(
        @get:StringRes val title: Int = R.string.warning_over_temperature,
        @get:StringRes val message: Int = R.string.over_temperature_info
    ) : AlertState()

    data class ShortCircuit(
        @get:StringRes val title: Int = R.string.warning_short_circuit,
        @get:StringRes val message: Int = R.string.short_circuit_info
    ) : AlertState()

    data class FuseBlown(
        @get:StringRes val title: Int = R.string.warning_fuse_blown,
        @get:StringRes val message: Int = R.string.fuse_blown_info
    ) : AlertState()

    data class WaterTopping(
        @get:StringRes val title: Int = R.string.warning_water_topping_required,
        @get:StringRes val message: Int = R.string.water_topping_info
    ) : AlertState()

    data class SolarPanelsConnectedReversely(
        @get:StringRes val title: Int = R.string.sm_panel_reverse,
        @get:StringRes val message: Int = R.string.sm_panel_reverse_info
    ) : AlertState()

    data class SolarPanelsVoltageHigh(
        @get:StringRes val title: Int = R.string.sm_panel_high,
        @get:StringRes val message: Int = R.string.pv_high_info
    ) : AlertState()

    /**
     * Both title and message default to the same string resource.
     */
    data class SolarChargerOverHeated(
        @get:StringRes val title: Int = R.string.sm_charger_over_heat,
        @get:StringRes val message: Int = R.string.sm_charger_over_heat
    ) : AlertState()

    /**
     * Like BatteryCharged, this case has 0 defaults and no resource annotation, so it carries no
     * text unless ids are supplied.
     */
    data class BatteryTypeChecking(
        val title: Int = 0,
        val message: Int = 0
    ) : AlertState()
}
