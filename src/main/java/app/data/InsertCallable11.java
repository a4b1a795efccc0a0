package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable11 implements Callable {
    public final StateTariffDaoImpl dao;
    public final StateTariff entity;

    public InsertCallable11(StateTariffDaoImpl dao, StateTariff stateTariff) {
        this.dao = dao;
        this.entity = stateTariff;
    }

    @Override
    public final Object call() {
        StateTariffDaoImpl stateTariffDaoImpl = this.dao;
        RoomDatabase database = stateTariffDaoImpl.getDb();
        database.beginTransaction();
        try {
            stateTariffDaoImpl.getInsertAdapter().insert(this.entity);
            // Skipped when insert throws. The finally block calls database.endTransaction() on
            // every path, and the exception then reaches the caller.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
