/*
 * Adapts a framework SQLiteStatement to the SupportSQLiteStatement interface by forwarding every
 * call unchanged. Binding, executing and closing therefore all act on one compiled statement.
 */
package sqlite

import android.database.sqlite.SQLiteStatement

import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Runs a compiled framework [SQLiteStatement] as an insert or as an update/delete.
 */
class SqliteStatementAdapter(@JvmField val statement: SQLiteStatement) : SupportSQLiteStatement {

    /**
     * Returns the new row's ID, or -1 when the insert fails.
     */
    override fun executeInsert(): Long = statement.executeInsert()

    /**
     * Returns how many rows the statement changed.
     */
    override fun executeUpdateDelete(): Int = statement.executeUpdateDelete()

    override fun execute() = statement.execute()

    override fun simpleQueryForLong(): Long = statement.simpleQueryForLong()

    override fun simpleQueryForString(): String? = statement.simpleQueryForString()

    /**
     * Bind indexes start at 1, as in SQLite.
     */
    override fun bindNull(index: Int) = statement.bindNull(index)

    override fun bindLong(index: Int, value: Long) = statement.bindLong(index, value)

    override fun bindDouble(index: Int, value: Double) = statement.bindDouble(index, value)

    override fun bindString(index: Int, value: String) = statement.bindString(index, value)

    override fun bindBlob(index: Int, value: ByteArray) = statement.bindBlob(index, value)

    override fun clearBindings() = statement.clearBindings()

    override fun close() = statement.close()
}
