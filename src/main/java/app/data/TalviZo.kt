/*
 * Holds a user asset's switch entry, whose nickname and icon can change after creation.
 */
package app.data

data class TalviZo(
    val userAssetsId: Int? = null,
    val id: Int? = null,
    val switchId: Int? = null,
    var switchNickName: String? = null,
    var switchIcon: Int? = null
) {
    /**
     * Lists all five properties under the label RetroSwitches.
     */
    override fun toString(): String {
        return "RetroSwitches(userAssetsId=$userAssetsId, id=$id, switchId=$switchId, switchNickName=$switchNickName, switchIcon=$switchIcon)"
    }
}
