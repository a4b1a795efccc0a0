package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearCallable2 implements Callable {
    public final AddressDaoImpl dao;

    public ClearCallable2(AddressDaoImpl addressDao_Impl) {
        this.dao = addressDao_Impl;
    }

    @Override
    public final Object call() {
        AddressDaoImpl addressDao_Impl = this.dao;
        SharedSQLiteStatement statement = addressDao_Impl.getDeleteAllAdapter();
        // Whatever acquire is taken here is returned to statement.release after
        // database.endTransaction(), on success and on failure.
        SupportSQLiteStatement acquire = statement.acquire();
        RoomDatabase database = addressDao_Impl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Cleanup order is fixed: database.endTransaction() first, then
            // statement.release(acquire), even when acquire.executeUpdateDelete() throws.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
