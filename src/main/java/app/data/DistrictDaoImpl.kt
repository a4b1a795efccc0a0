package app.data

import androidx.room.RoomDatabase
import kotlin.jvm.internal.j_2

/**
 * Inserts go through an INSERT OR REPLACE adapter, so an existing district key is overwritten.
 */
class DistrictDaoImpl(val __db: RoomDatabase) : DistrictDao {

    val __insertAdapterOfDistrictEntity = DistrictInsertAdapter(__db)

    override suspend fun insert(districtEntity: DistrictEntity) {
        return j_2.g(
            __db, InsertCallable13(this, districtEntity)
        )
    }
}
