/*
 * Loop timer entry: hours and minutes start at zero, and the toggle is off by default.
 */
package app.model

data class LoopTimerItem (val id:Int?=null, var status:String?=null, val statusTextColour:Int?=null, val isStatusToggleEnabled:Boolean=false, var hours:Int=0, var minutes:Int=0,)
