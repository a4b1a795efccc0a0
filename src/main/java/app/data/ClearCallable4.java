package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ClearCallable4 implements Callable {
    public final PanelDaoImpl dao;

    public ClearCallable4(PanelDaoImpl panelDaoImpl) {
        this.dao = panelDaoImpl;
    }

    @Override
    public final Object call() {
        PanelDaoImpl panelDaoImpl = this.dao;
        SharedSQLiteStatement statement = panelDaoImpl.get__preparedStmtOfClearAll();
        // This acquire is returned through statement.release in finally, after
        // database.endTransaction(), on both success and failure.
        SupportSQLiteStatement acquire = statement.acquire();
        RoomDatabase database = panelDaoImpl.get__db();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Cleanup order stays fixed: database.endTransaction() first, then
            // statement.release(acquire), even if acquire.executeUpdateDelete() throws.
            database.endTransaction();
            statement.release(acquire);
        }
    }
}
