/*
 * Holds an asset id and an optional connectivity option, defaulting to 0 and null.
 */
package app.data

data class ProductConnection(
    val userAssetsId: Int=0,
    val connectivityOption: Int? = null
)
