/*
 * Pairs a numeric brand identifier with its display name as an immutable value.
 */
package app.data

data class BatteryBrand(
    val brandId: Int,
    val brandName: String
)
