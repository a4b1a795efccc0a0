package app.data

/**
 * Both fields are required, and neither has a default value.
 */
data class VgBatteryBrand(
    val brandId: Int,
    val brandName: String
)
