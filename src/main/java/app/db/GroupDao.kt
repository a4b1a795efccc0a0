/*
 * Declares the Room operations on the groups table, including loading every group together with
 * its devices.
 */
package app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface GroupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroup(group: app.db.Group2)

    @Transaction
    @Query("SELECT * FROM groups")
    suspend fun getAllGroups(): List<GroupWithDevices>? // ⚠️ nullable návratový typ

    @Query("DELETE FROM groups WHERE groupId = :groupId")
    suspend fun deleteGroup(groupId: Int?)

    @Query("UPDATE groups SET groupName = :groupName WHERE groupId = :groupId")
    suspend fun updateGroupName(groupId: Int, groupName: String)
}
