/*
 * Temperature preset with a mutable value and fixed min and max fields.
 */
package app.heater.model

data class HeaterTemperaturePresetItem (
        val id:Int?,
        val title:String,
        val iconId:Int?,
        var tempValue: Int,
        val  tempValueMax:Int,
        val  tempValueMin:Int,
)
