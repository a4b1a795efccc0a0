/*
 * Applies a boolean flag to one user id: call() binds the flag and the id to the shared statement
 * from getUpdateAlternateMobileVerifiedAdapter() and executes it in a Room transaction. Values are
 * fixed at construction, and the returned Unit.INSTANCE carries no row count.
 */
package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class BindBooleanIntCallable3 implements Callable {
    public final UserDaoImpl dao;
    public final int id;
    public final boolean token;

    public BindBooleanIntCallable3(UserDaoImpl dao, boolean token, int id) {
        this.dao = dao;
        this.token = token;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        SharedSQLiteStatement statement = userDaoImpl.getUpdateAlternateMobileVerifiedAdapter();
        SupportSQLiteStatement acquire = statement.acquire();
        boolean token = this.token;
        // The flag is bound as an integer because SQLite has no boolean type, so true gives 1 and
        // false gives 0. Position 2 receives the id.
        acquire.bindLong(1, token ? 1 : 0);
        acquire.bindLong(2, this.id);
        RoomDatabase database = userDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Both cleanup calls run on success and on failure, database.endTransaction() first and
            // then statement.release(acquire).
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
