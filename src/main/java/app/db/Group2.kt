/*
 * Room entity for the groups table. A null groupId lets SQLite assign the key on insert.
 */
package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "groups")
class Group2(
    @PrimaryKey(autoGenerate = true) val groupId: Int? = null,
    @ColumnInfo(name = "groupName") val groupName: String
)
