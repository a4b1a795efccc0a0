package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable7 implements Callable {
    public final StateDaoImpl dao;
    public final VgState entity;

    public InsertCallable7(StateDaoImpl dao, VgState state) {
        this.dao = dao;
        this.entity = state;
    }

    @Override
    public final Object call() {
        StateDaoImpl stateDaoImpl = this.dao;
        RoomDatabase database = stateDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            stateDaoImpl.getInsertionAdapter().insert(this.entity);
            // Runs only when insert returns normally. On a throw, database.endTransaction() still
            // runs in finally before the exception propagates.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
