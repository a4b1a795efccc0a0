package sqlite

import android.database.sqlite.SQLiteStatement

import d2.o_2

import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Runs a compiled framework [SQLiteStatement] as an insert or as an update/delete.
 */
class SqliteStatementAdapter(@JvmField val statement: SQLiteStatement) : o_2(statement), SupportSQLiteStatement {

    /**
     * Returns the new row ID, or -1 if nothing was inserted.
     */
    override fun f0(): Long = statement.executeInsert()

    override fun k(): Int = statement.executeUpdateDelete()
}
