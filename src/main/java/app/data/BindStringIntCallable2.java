package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class BindStringIntCallable2 implements Callable {
    public final UserDaoImpl dao;
    public final int id;
    public final String token;

    public BindStringIntCallable2(UserDaoImpl dao, String token, int id) {
        this.dao = dao;
        this.token = token;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        SharedSQLiteStatement statement = userDaoImpl.getUpdateMobileAdapter();
        SupportSQLiteStatement acquire = statement.acquire();
        String token = this.token;
        // A null token takes the bindNull(1) branch, so bindString receives only non-null strings
        // at position 1.
        if (token == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, token);
        }
        // The id goes to position 2. Binding happens before database.beginTransaction(), outside
        // the try block.
        acquire.bindLong(2, this.id);
        RoomDatabase database = userDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Both cleanup calls always run, database.endTransaction() first and
            // statement.release(acquire) second, even after a throw.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
