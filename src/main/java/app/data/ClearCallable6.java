package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearCallable6 implements Callable {
    public final ProductConnectionDaoImpl dao;

    public ClearCallable6(ProductConnectionDaoImpl productConnectionDaoImpl) {
        this.dao = productConnectionDaoImpl;
    }

    @Override
    public final Object call() {
        ProductConnectionDaoImpl productConnectionDaoImpl = this.dao;
        SharedSQLiteStatement statement = productConnectionDaoImpl.getDeleteAllAdapter();
        // The acquire taken from deleteAllAdapter is always handed back through statement.release
        // in finally, after database.endTransaction(), even if acquire.executeUpdateDelete()
        // throws.
        SupportSQLiteStatement acquire = statement.acquire();
        RoomDatabase database = productConnectionDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The cleanup order is database.endTransaction() then statement.release(acquire), on
            // every exit path.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
