/*
 * Battery asset record in which every field is optional and defaults to null, so any subset of
 * fields can be supplied.
 */
package app.data

data class VgBattery(
    val userAssetsId: Int? = null,
    val id: Int? = null,
    val brandName: String? = null,
    val capacity: String? = null,
    val isCustomBrand: Boolean? = null,
    val materialCode: String? = null,
    val modelName: String? = null,
    val serialNumber: String? = null
)
