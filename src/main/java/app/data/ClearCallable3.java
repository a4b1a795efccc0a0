package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearCallable3 implements Callable {
    public final BatteryDaoImpl dao;

    public ClearCallable3(BatteryDaoImpl batteryDaoImpl) {
        this.dao = batteryDaoImpl;
    }

    @Override
    public final Object call() {
        BatteryDaoImpl batteryDaoImpl = this.dao;
        SharedSQLiteStatement statement = batteryDaoImpl.get__preparedStmtOfDeleteAll();
        // The acquire taken here is always handed back through statement.release, after
        // database.endTransaction(), even if execution fails.
        SupportSQLiteStatement acquire = statement.acquire();
        RoomDatabase database = batteryDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Both cleanup calls run on every path, database.endTransaction() before
            // statement.release(acquire).
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
