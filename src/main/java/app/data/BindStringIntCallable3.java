package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class BindStringIntCallable3 implements Callable {
    public final UserDaoImpl dao;
    public final int id;
    public final String token;

    public BindStringIntCallable3(UserDaoImpl dao, String token, int id) {
        this.dao = dao;
        this.token = token;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        SharedSQLiteStatement statement = userDaoImpl.getUpdateAlternateMobileAdapter();
        SupportSQLiteStatement acquire = statement.acquire();
        String token = this.token;
        // A null token is routed to bindNull(1) rather than bindString, so position 1 is still
        // filled when no string is given.
        if (token == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, token);
        }
        // The id is bound at position 2, and both bindings are done before
        // database.beginTransaction() is called.
        acquire.bindLong(2, this.id);
        RoomDatabase database = userDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // On success or failure, database.endTransaction() runs, then the acquire is returned
            // through statement.release.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
