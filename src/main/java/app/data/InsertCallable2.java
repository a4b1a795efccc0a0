package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable2 implements Callable {
    public final BatteryBrandDaoImpl dao;
    public final BatteryBrand entity;

    public InsertCallable2(BatteryBrandDaoImpl dao, BatteryBrand batteryBrand) {
        this.dao = dao;
        this.entity = batteryBrand;
    }

    @Override
    public final Object call() {
        BatteryBrandDaoImpl batteryBrandDao_Impl = this.dao;
        RoomDatabase database = batteryBrandDao_Impl.getDatabase();
        database.beginTransaction();
        try {
            batteryBrandDao_Impl.getInsertionAdapter().insert(this.entity);
            // Runs only after insert returns without throwing. On any exception this is skipped,
            // but database.endTransaction() still runs in finally.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
