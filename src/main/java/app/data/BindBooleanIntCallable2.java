/*
 * Updates one user id with a boolean flag: call() binds the flag and the id to the shared
 * statement from getUpdateMobileVerifiedAdapter() and executes it inside a Room transaction. The
 * result is always Unit.INSTANCE, so callers never see how many rows changed.
 */
package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class BindBooleanIntCallable2 implements Callable {
    public final UserDaoImpl dao;
    public final int id;
    public final boolean token;

    public BindBooleanIntCallable2(UserDaoImpl dao, boolean token, int id) {
        this.dao = dao;
        this.token = token;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        SharedSQLiteStatement statement = userDaoImpl.getUpdateMobileVerifiedAdapter();
        SupportSQLiteStatement acquire = statement.acquire();
        boolean token = this.token;
        // SQLite stores flags as integers: true becomes 1 and false becomes 0 at position 1, and
        // the id fills position 2.
        acquire.bindLong(1, token ? 1 : 0);
        acquire.bindLong(2, this.id);
        RoomDatabase database = userDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // database.endTransaction() and then statement.release(acquire) run on every path,
            // including when the body throws.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
