package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearCallable8 implements Callable {
    public final TalviZoDaoImpl dao;

    public ClearCallable8(TalviZoDaoImpl talviZoDaoImpl) {
        this.dao = talviZoDaoImpl;
    }

    @Override
    public final Object call() {
        TalviZoDaoImpl talviZoDaoImpl = this.dao;
        SharedSQLiteStatement statement = talviZoDaoImpl.getDeleteAllAdapter();
        // This acquire is handed back through statement.release in finally, after
        // database.endTransaction(), even if execution throws.
        SupportSQLiteStatement acquire = statement.acquire();
        RoomDatabase database = talviZoDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The cleanup order is fixed on every path: database.endTransaction() before
            // statement.release(acquire).
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
