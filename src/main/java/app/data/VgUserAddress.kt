/*
 * Holds one user address; only id is required, and every other field may be null.
 */
package app.data

data class VgUserAddress(
    val id: Int,
    val address: String?,
    val landmark: String?,
    val city: String?,
    val district: String?,
    val state: String?,
    val pin: String?,
    val isDefault: Boolean?
)
