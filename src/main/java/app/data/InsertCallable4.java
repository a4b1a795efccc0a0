package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable4 implements Callable {
    public final PanelBrandDaoImpl dao;
    public final VgPanelBrand entity;

    public InsertCallable4(PanelBrandDaoImpl dao, VgPanelBrand panelBrand) {
        this.dao = dao;
        this.entity = panelBrand;
    }

    @Override
    public final Object call() {
        PanelBrandDaoImpl panelBrandDaoImpl = this.dao;
        RoomDatabase database = panelBrandDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            panelBrandDaoImpl.getInsertionAdapter().insert(this.entity);
            // Reached only when insert completes normally. Otherwise the finally block still calls
            // database.endTransaction() and the exception reaches the caller.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
