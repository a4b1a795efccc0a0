/*
 * Three mutable fault and auto-clean flags, all false by default.
 */
package app.model.mode

data class BldcFanAlarmData(
    var basicFault: Boolean=false,
    var permanentFault: Boolean=false,
    var autoCleanActiveStatus: Boolean=false

)
