package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class ClearCallable5 implements Callable {
    public final UserDaoImpl dao;

    public ClearCallable5(UserDaoImpl userDaoImpl) {
        this.dao = userDaoImpl;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        v_2 statement = userDaoImpl.deleteAllAdapter;
        // The acquire obtained here is handed back through statement.d in finally, after
        // database.k(), whatever the outcome.
        f_2 acquire = statement.a();
        q_2 database = userDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // Both calls run on success and on failure, database.k() always before
            // statement.d(acquire).
            database.k();
            statement.d(acquire);
        }
    }
}
