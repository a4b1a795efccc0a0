/*
 * Inserts the Geofence given at construction through the dao's insert adapter inside a Room
 * transaction, committing only if the insert returns normally. call() yields Unit.INSTANCE, not a
 * row id.
 */
package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable15 implements Callable {
    public final GeofenceDaoImpl dao;
    public final Geofence geofence;

    public InsertCallable15(GeofenceDaoImpl dao, Geofence geofence) {
        this.dao = dao;
        this.geofence = geofence;
    }

    @Override
    public final Object call() {
        GeofenceDaoImpl geofenceDaoImpl = this.dao;
        RoomDatabase database = geofenceDaoImpl.getDatabase();
        // This call sits before try, so the finally block only ends a transaction that was
        // actually begun.
        database.beginTransaction();
        try {
            geofenceDaoImpl.getInsertAdapter().insert(this.geofence);
            // Reached only when insert returns normally for the geofence. On a throw,
            // database.endTransaction() still runs in finally.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
