/*
 * Holds a selectable list entry. checked and enableClick are mutable, and because they are
 * data-class properties, setting them changes equals and hashCode.
 */
package app.devices

data class BreezeItem(
    val id: Int,
    val name: String,
    val enabled: Boolean = true,
    var checked: Boolean=false,
    var enableClick:Boolean=true
) {
    override fun toString() =
        "ImaginaBreezeItem(id=$id, name=$name, enabled=$enabled, checked=$checked, enableClick=$enableClick)"
}
