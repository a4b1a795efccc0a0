/*
 * Declares the Room operations on the devices table: inserting or replacing a device, looking
 * devices up by group or userAssetsId, counting, deleting and moving devices between groups.
 */
package app.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DeviceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDevice(device: Device)

    /**
     * Rows with groupId 0 come back for any groupId passed in, alongside that group's own rows.
     */
    @Query("SELECT * FROM devices WHERE groupId = 0 OR groupId = :groupId")
    suspend fun getDevicesByGroup(groupId: Int): List<Device>

    @Query("DELETE FROM devices WHERE deviceId = :deviceId")
    suspend fun deleteDevice(deviceId: Int?)

    @Query("SELECT * FROM devices WHERE userAssetsId = :userAssetsId")
    suspend fun getDeviceByAssetsId(userAssetsId: Int): Device?

    // Spočítá počet devices
    @Query("SELECT COUNT(*) FROM devices")
    suspend fun countDevices(): Int?

    // Změní skupinu devicu
    @Query("UPDATE devices SET groupId = :groupId WHERE deviceId = :deviceId")
    suspend fun updateDeviceGroup(deviceId: Int, groupId: Int)

    /**
     * Moves every device of the given group to group 0.
     */
    @Query("UPDATE devices SET groupId = 0 WHERE groupId = :groupId")
    suspend fun resetGroup(groupId: Int)

}
