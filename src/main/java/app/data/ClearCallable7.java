package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearCallable7 implements Callable {
    public final GeofenceDaoImpl dao;

    public ClearCallable7(GeofenceDaoImpl geofenceDaoImpl) {
        this.dao = geofenceDaoImpl;
    }

    @Override
    public final Object call() {
        GeofenceDaoImpl geofenceDaoImpl = this.dao;
        SharedSQLiteStatement statement = geofenceDaoImpl.getDeleteAllAdapter();
        // This acquire goes back through statement.release in finally, after
        // database.endTransaction(), whether or not execution succeeds.
        SupportSQLiteStatement acquire = statement.acquire();
        RoomDatabase database = geofenceDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The order is fixed: database.endTransaction() first, then statement.release(acquire),
            // even when acquire.executeUpdateDelete() or database.setTransactionSuccessful()
            // throws.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
