package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable10 implements Callable {
    public final UserAssistanceModelDaoImpl dao;
    public final UserAssistanceModel userAssistance;

    public InsertCallable10(UserAssistanceModelDaoImpl dao, UserAssistanceModel userAssistanceModel) {
        this.dao = dao;
        this.userAssistance = userAssistanceModel;
    }

    @Override
    public final Object call() {
        UserAssistanceModelDaoImpl userAssistanceDaoImpl2 = this.dao;
        RoomDatabase database = userAssistanceDaoImpl2.getDb();
        database.beginTransaction();
        try {
            userAssistanceDaoImpl2.getInsertAdapter().insert(this.userAssistance);
            // Runs only when insert succeeds with the userAssistance model. On any throw this is
            // skipped, but the finally block still calls database.endTransaction().
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
