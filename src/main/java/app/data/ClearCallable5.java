package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearCallable5 implements Callable {
    public final UserDaoImpl dao;

    public ClearCallable5(UserDaoImpl userDaoImpl) {
        this.dao = userDaoImpl;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        SharedSQLiteStatement statement = userDaoImpl.getDeleteAllAdapter();
        // The acquire obtained here is handed back through statement.release in finally, after
        // database.endTransaction(), whatever the outcome.
        SupportSQLiteStatement acquire = statement.acquire();
        RoomDatabase database = userDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Both calls run on success and on failure, database.endTransaction() always before
            // statement.release(acquire).
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
