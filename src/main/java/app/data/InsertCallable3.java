package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable3 implements Callable {
    public final SolarModelDaoImpl dao;
    public final SolarModel entity;

    public InsertCallable3(SolarModelDaoImpl dao, SolarModel solarModel) {
        this.dao = dao;
        this.entity = solarModel;
    }

    @Override
    public final Object call() {
        SolarModelDaoImpl solarModelDaoImpl = this.dao;
        RoomDatabase database = solarModelDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            solarModelDaoImpl.getInsertAdapter().insert(this.entity);
            // Skipped if insert throws. The finally block then still calls
            // database.endTransaction(), and the exception propagates to the caller.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
