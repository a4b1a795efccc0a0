/*
 * Pairs one group row with every Device whose groupId equals that group's groupId.
 */
package app.db

import androidx.room.Embedded
import androidx.room.Relation

data class GroupWithDevices (
    @Embedded val group: Group2,
    @Relation(
        parentColumn = "groupId",
        entityColumn = "groupId"
    )
    val devices: List<Device>
)
