/*
 * Holds a device's name, rssi and address, and gives devices a sort order: names containing "CFG"
 * come first, then higher rssi. name and rssi are var, so a device's order and hash change when
 * they are reassigned.
 */
package app.ble

class VgBleDevice(
    var name: String,
    var rssi: Int,
    val address: String
) :
    Comparable<VgBleDevice> {

    /**
     * A name containing "CFG" sorts ahead of one without it. Inside the same group, higher rssi
     * sorts first, so -40 precedes -70. Equal rssi in the same group compares as 0 even when names
     * or addresses differ.
     */
    override fun compareTo(other: VgBleDevice): Int {
        return when {
            (this.name.contains("CFG") && !other.name.contains("CFG")) -> -1
            (!this.name.contains("CFG") && other.name.contains("CFG")) -> 1
            this.rssi > other.rssi -> -1
            this.rssi < other.rssi -> 1
            else -> 0
        }
    }
    
    /**
     * Two devices are equal only when name, address and rssi all match. The same address seen with
     * a new rssi is therefore a different value, and hashCode below uses the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VgBleDevice) return false
        
        if (name != other.name) return false
        if (address != other.address) return false
        
        return rssi == other.rssi
    }
    
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + rssi
        return result
    }
    
    override fun toString(): String {
        return "VgBleDevice(name=$name, address=$address, rssi=$rssi)"
    }
}
