package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class BindStringIntCallable4 implements Callable {
    public final UserDaoImpl dao;
    public final int id;
    public final String token;

    public BindStringIntCallable4(UserDaoImpl dao, String token, int id) {
        this.dao = dao;
        this.token = token;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        SharedSQLiteStatement statement = userDaoImpl.getUpdateFcmTokenAdapter();
        SupportSQLiteStatement acquire = statement.acquire();
        String token = this.token;
        // A null token goes through bindNull(1) instead of bindString, so bindString never receives
        // null at position 1.
        if (token == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, token);
        }
        // The id is bound at position 2. Both bindings happen before database.beginTransaction(),
        // outside the try block.
        acquire.bindLong(2, this.id);
        RoomDatabase database = userDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // database.endTransaction() runs first and statement.release(acquire) second, on
            // success and on failure alike.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
