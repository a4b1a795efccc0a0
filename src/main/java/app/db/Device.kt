/*
 * Room entity for the devices table, keyed by deviceId. groupId ties a device to a groups row, and
 * DeviceDao treats groupId 0 as a group whose devices every query by group also returns.
 */
package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "devices")
data class Device(
    @PrimaryKey val deviceId: Int,
    @ColumnInfo(name = "deviceName") var deviceName: String,
    @ColumnInfo(name = "deviceHashcode") val deviceHashcode: Int,
    @ColumnInfo(name = "groupId") val groupId: Int,
    @ColumnInfo(name = "userAssetsId") val userAssetsId: Int
) {
    override fun toString(): String =
        "ImaginaDevice(deviceId=$deviceId, deviceName=$deviceName, deviceHashcode=$deviceHashcode, groupId=$groupId, userAssetsId=$userAssetsId)"
}
