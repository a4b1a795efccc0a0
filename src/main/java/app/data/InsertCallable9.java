package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable9 implements Callable {
    public final CountryDaoImpl dao;
    public final VgCountry entity;

    public InsertCallable9(CountryDaoImpl dao, VgCountry country) {
        this.dao = dao;
        this.entity = country;
    }

    @Override
    public final Object call() {
        CountryDaoImpl countryDaoImpl = this.dao;
        RoomDatabase database = countryDaoImpl.getDb();
        database.beginTransaction();
        try {
            countryDaoImpl.getInsertAdapter().insert(this.entity);
            // Reached only after insert completes without throwing. On failure,
            // database.endTransaction() still runs in finally and the exception propagates.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
