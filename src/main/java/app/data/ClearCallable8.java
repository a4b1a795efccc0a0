package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class ClearCallable8 implements Callable {
    public final TalviZoDaoImpl dao;

    public ClearCallable8(TalviZoDaoImpl talviZoDaoImpl) {
        this.dao = talviZoDaoImpl;
    }

    @Override
    public final Object call() {
        TalviZoDaoImpl talviZoDaoImpl = this.dao;
        v_2 statement = talviZoDaoImpl.deleteAllAdapter;
        // This acquire is handed back through statement.d in finally, after database.k(), even if
        // execution throws.
        f_2 acquire = statement.a();
        q_2 database = talviZoDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // The cleanup order is fixed on every path: database.k() before statement.d(acquire).
            database.k();
            statement.d(acquire);
        }
    }
}
