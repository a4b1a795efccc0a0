package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable implements Callable {
    public final AddressDaoImpl dao;
    public final VgUserAddress entity;

    public InsertCallable(AddressDaoImpl dao, VgUserAddress userAddress) {
        this.dao = dao;
        this.entity = userAddress;
    }

    @Override
    public final Object call() {
        RoomDatabase database = this.dao.getDatabase();
        database.beginTransaction();
        try {
            this.dao.getInsertionAdapter().insert(this.entity);
            // Reached only if insert returned normally. On a throw,
            // database.setTransactionSuccessful() is skipped and the finally block still calls
            // database.endTransaction().
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
