/*
 * Shared Room statement whose query removes every row from solar_model_table when it is executed.
 */
package app.data
import androidx.room.SharedSQLiteStatement
import androidx.room.RoomDatabase

class SolarModelDeleteAll(database: RoomDatabase) :
    SharedSQLiteStatement(database) {
    override fun createQuery(): String =
        "DELETE FROM solar_model_table"
}
