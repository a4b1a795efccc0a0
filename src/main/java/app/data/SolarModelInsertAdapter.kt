package app.data
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase

class SolarModelInsertAdapter(database: RoomDatabase) :
    EntityInsertionAdapter<Any?>(
        database
    ) {
    /**
     * OR REPLACE makes a conflicting row overwrite the stored one instead of failing. from and to
     * are backquoted because both are SQL keywords.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `solar_model_table` (`capacityId`,`phase`,`from`,`to`,`model`,`modelCapacity`,`image`,`manual`) VALUES (?,?,?,?,?,?,?,?)"

    // Binds the fields of a SolarModel to the eight placeholders of the insert statement.
    override fun bind(statement: SupportSQLiteStatement, o: Any?) {
        // Placeholder positions are 1-based and follow the column list in createQuery(), so
        // reordering either breaks the pairing. Floats are widened to double: 0.1f is bound as
        // 0.10000000149011612.
        val entity = o as SolarModel
        statement.bindLong(1, entity.capacityId.toLong())
        statement.bindLong(2, entity.phase.toLong())
        statement.bindDouble(3, entity.from.toDouble())
        statement.bindDouble(4, entity.to.toDouble())

        if (entity.model == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.model)
        }
        statement.bindLong(6, entity.modelCapacity.toLong())
        if (entity.image == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, entity.image)
        }

        if (entity.manual == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, entity.manual)
        }
    }
}
