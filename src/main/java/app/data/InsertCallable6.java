package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable6 implements Callable {
    public final BatteryDaoImpl dao;
    public final VgBattery entity;

    public InsertCallable6(BatteryDaoImpl dao, VgBattery battery) {
        this.dao = dao;
        this.entity = battery;
    }

    @Override
    public final Object call() {
        BatteryDaoImpl batteryDaoImpl = this.dao;
        RoomDatabase database = batteryDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            batteryDaoImpl.getInsertionAdapter().insert(this.entity);
            // Reached only after insert succeeds. On a throw, database.endTransaction() still runs
            // in finally and the exception reaches the caller.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
