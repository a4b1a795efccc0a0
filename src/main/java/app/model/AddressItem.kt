/*
 * One stored address, with optional details and a changeable default flag.
 */
package app.model

data class AddressItem(val id:Int,val address:String,val addressDetails:String?,var default:Boolean)
