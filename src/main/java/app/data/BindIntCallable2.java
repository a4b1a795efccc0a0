package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class BindIntCallable2 implements Callable {
    public final UserDaoImpl dao;
    public final int id;

    public BindIntCallable2(UserDaoImpl dao, int id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        SharedSQLiteStatement statement = userDaoImpl.getClearAlternateMobileAdapter();
        SupportSQLiteStatement acquire = statement.acquire();
        // The id is the only bound value, at position 1, and is set before
        // database.beginTransaction() is called.
        acquire.bindLong(1, this.id);
        RoomDatabase database = userDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // On every exit path database.endTransaction() runs first, then
            // statement.release(acquire) returns the acquire.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
