/*
 * Title with optional description and icon; the short constructor leaves id and type null.
 */
package app.model

data class EnergyMonitoringItem( val id: Int?,  val type: Int?,  val title: String,  val desc: String?,  val iconId: Int?) {
     constructor(iconId: Int?, title: String, desc: String?) : this(null, null, title, desc, iconId)
}
