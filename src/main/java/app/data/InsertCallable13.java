package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable13 implements Callable {
    public final DistrictDaoImpl dao;
    public final VgDistrict districtEntity;

    public InsertCallable13(DistrictDaoImpl dao, VgDistrict districtEntity) {
        this.dao = dao;
        this.districtEntity = districtEntity;
    }

    @Override
    public final Object call() {
        DistrictDaoImpl districtDaoImpl = this.dao;
        RoomDatabase database = districtDaoImpl.get__db();
        database.beginTransaction();
        try {
            districtDaoImpl.get__insertAdapterOfDistrictEntity().insert(this.districtEntity);
            // Reached only when insert succeeds with districtEntity. On a throw this is skipped,
            // but database.endTransaction() in finally still runs.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
