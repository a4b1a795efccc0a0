package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearCallable implements Callable {
    public final MyProductDaoImpl dao;

    public ClearCallable(MyProductDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object call() {
        MyProductDaoImpl productDaoImpl = this.dao;
        SharedSQLiteStatement statement = productDaoImpl.getDeleteAllQuery();
        // This acquire is handed back through statement.release in the finally block, even when
        // execution throws.
        SupportSQLiteStatement acquire = statement.acquire();
        RoomDatabase database = productDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // database.endTransaction() always runs before statement.release(acquire), whether or
            // not the body threw.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
