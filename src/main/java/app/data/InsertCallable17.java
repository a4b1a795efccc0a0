package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class InsertCallable17 implements Callable {
    public final TalviZoDaoImpl dao;
    public final TalviZo talviZo;

    public InsertCallable17(TalviZoDaoImpl dao, TalviZo talviZo) {
        this.dao = dao;
        this.talviZo = talviZo;
    }

    @Override
    public final Object call() {
        TalviZoDaoImpl talviZoDaoImpl = this.dao;
        RoomDatabase database = talviZoDaoImpl.getDatabase();
        database.beginTransaction();
        try {
            talviZoDaoImpl.getInsertAdapter().insert(this.talviZo);
            // Runs only if insert returns normally for talviZo. On a throw it is skipped, but
            // database.endTransaction() in finally still executes.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
