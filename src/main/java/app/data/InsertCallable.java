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
        AddressDaoImpl addressDao_Impl = this.dao;
        RoomDatabase database = addressDao_Impl.getDatabase();
        database.beginTransaction();
        try {
            addressDao_Impl.getInsertionAdapter().insert(this.entity);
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
