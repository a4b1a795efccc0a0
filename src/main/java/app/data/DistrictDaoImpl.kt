/*
 * Implements DistrictDao over a RoomDatabase with a single insert adapter, and hands each insert
 * to InsertCallable13, which Room runs on its transaction dispatcher.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.CoroutinesRoom

class DistrictDaoImpl(val __db: RoomDatabase) : DistrictDao {

    val __insertAdapterOfDistrictEntity = DistrictInsertAdapter(__db)

    override suspend fun insert(districtEntity: VgDistrict) {
        CoroutinesRoom.execute(__db, true, InsertCallable13(this, districtEntity)
        )
    }
}
