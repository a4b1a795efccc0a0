package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable14 implements Callable {
    public final TimeZoneDaoImpl dao;
    public final VgTimeZone timeZoneEntity;

    public InsertCallable14(TimeZoneDaoImpl dao, VgTimeZone timeZoneEntity) {
        this.dao = dao;
        this.timeZoneEntity = timeZoneEntity;
    }

    @Override
    public final Object call() {
        TimeZoneDaoImpl timeZoneDaoImpl = this.dao;
        RoomDatabase database = timeZoneDaoImpl.get__db();
        database.beginTransaction();
        try {
            timeZoneDaoImpl.get__insertAdapterOfTimeZoneEntity().insert(this.timeZoneEntity);
            // Runs only when insert returns normally for timeZoneEntity. On a throw it is skipped,
            // while the finally block still calls database.endTransaction().
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
