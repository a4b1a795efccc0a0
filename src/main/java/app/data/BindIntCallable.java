package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class BindIntCallable implements Callable {
    public final GeofenceDaoImpl dao;
    public final int assetId;

    public BindIntCallable(GeofenceDaoImpl dao, int assetId) {
        this.dao = dao;
        this.assetId = assetId;
    }

    @Override
    public final Object call() {
        GeofenceDaoImpl geofenceDaoImpl = this.dao;
        SharedSQLiteStatement statement = geofenceDaoImpl.getDeleteByAssetAdapter();
        SupportSQLiteStatement acquire = statement.acquire();
        // The only bound value is assetId at position 1, set before database.beginTransaction() is
        // reached.
        acquire.bindLong(1, this.assetId);
        RoomDatabase database = geofenceDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Cleanup runs on success and on failure: database.endTransaction() first, then the
            // acquire is handed back to statement.release.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
