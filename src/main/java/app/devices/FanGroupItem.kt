/*
 * Describes a fan group by fan count, optional id and optional name.
 */
package app.devices

data class FanGroupItem(
    val fanCount: Int,
    val groupId: Int?,
    val groupName: String?
) {
    // 🔥 empty constructor
    constructor() : this(0, null, null)

    /**
     * A null field hashes as 0, and the fields fold in with 31. For example, groupId 2, a null
     * name and 3 fans give 31*(31*2+0)+3 = 1925. This matches the generated equals over the same
     * fields.
     */
    override fun hashCode(): Int {
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + (groupName?.hashCode() ?: 0)
        return 31 * result + fanCount.hashCode()
    }

    override fun toString() =
        "ImaginaFanGroupItem(groupId=$groupId, groupName=$groupName, fanCount=$fanCount)"
}
