/*
 * Panel brand that pairs a required integer id with a non-null name.
 */
package app.data

data class VgPanelBrand(
    val panelBrandId: Int,
    val panelBrandName: String
)
