/*
 * Inserts the VgPanel captured at construction through the adapter from
 * get__insertionAdapterOfVgPanel(), inside a transaction on the database from get__db(). call()
 * then returns Unit.INSTANCE.
 */
package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable8 implements Callable {
    public final PanelDaoImpl dao;
    public final VgPanel entity;

    public InsertCallable8(PanelDaoImpl dao, VgPanel panel) {
        this.dao = dao;
        this.entity = panel;
    }

    @Override
    public final Object call() {
        PanelDaoImpl panelDaoImpl = this.dao;
        RoomDatabase database = panelDaoImpl.get__db();
        // Opened before try, so endTransaction() in finally only pairs with a transaction that
        // really began.
        database.beginTransaction();
        try {
            panelDaoImpl.get__insertionAdapterOfVgPanel().insert(this.entity);
            // Skipped if insert throws. database.endTransaction() runs in finally either way, and
            // the exception reaches the caller.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
