/*
 * Writes the VgApiUpdateInfo captured at construction through UpdateInfoDaoImpl's insert adapter
 * inside one Room transaction, which commits only if insert returns normally. call() returns
 * Unit.INSTANCE and no row id.
 */
package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable16 implements Callable {
    public final UpdateInfoDaoImpl dao;
    public final VgApiUpdateInfo updateInfo;

    public InsertCallable16(UpdateInfoDaoImpl dao, VgApiUpdateInfo apiUpdateInfo) {
        this.dao = dao;
        this.updateInfo = apiUpdateInfo;
    }

    @Override
    public final Object call() {
        UpdateInfoDaoImpl updateInfoDaoImpl = this.dao;
        RoomDatabase database = updateInfoDaoImpl.getDatabase();
        // The transaction is opened outside try, so a failure here never reaches the
        // endTransaction() in finally for a transaction that was not begun.
        database.beginTransaction();
        try {
            updateInfoDaoImpl.getInsertAdapter().insert(this.updateInfo);
            // Skipped if insert throws for updateInfo. The finally block still calls
            // database.endTransaction(), and the exception reaches the caller.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
