/*
 * Inserts the UserAssistance held since construction through UserAssistanceDaoImpl's insertion
 * adapter within a Room transaction. The transaction commits only if the insert returns normally,
 * and call() gives back Unit.INSTANCE.
 */
package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable5 implements Callable {
    public final UserAssistanceDaoImpl dao;
    public final UserAssistance userAssistance;

    public InsertCallable5(UserAssistanceDaoImpl dao, UserAssistance userAssistance) {
        this.dao = dao;
        this.userAssistance = userAssistance;
    }

    @Override
    public final Object call() {
        UserAssistanceDaoImpl userAssistanceDaoImpl = this.dao;
        RoomDatabase database = userAssistanceDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            userAssistanceDaoImpl.getInsertionAdapter().insert(this.userAssistance);
            // Runs only if insert did not throw. On a failure this is skipped, yet
            // database.endTransaction() in finally always executes.
            database.setTransactionSuccessful();
            // The value is returned from inside try, so endTransaction() in finally has already
            // run by the time the caller receives it.
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
