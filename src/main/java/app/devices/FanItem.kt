/*
 * Describes one fan by hash id, name and pairing state. toString prints the name first, unlike the
 * constructor order.
 */
package app.devices

data class FanItem(
    val hashId: Int,
    val pairId: Int?, // optional, có thể null
    val fanName: String,
    val isFanPaired: Boolean
) {
    override fun toString() =
        "ImaginaFanItem(fanName=$fanName, isFanPaired=$isFanPaired, hashId=$hashId, pairId=$pairId)"
}
