package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class BindIntCallable2 implements Callable {
    public final UserDaoImpl dao;
    public final int id;

    public BindIntCallable2(UserDaoImpl dao, int id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        v_2 statement = userDaoImpl.deleteByIdAdapter;
        f_2 acquire = statement.a();
        // The id is the only bound value, at position 1, and is set before database.c() is called.
        acquire.u(1, this.id);
        q_2 database = userDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // On every exit path database.k() runs first, then statement.d(acquire) returns the
            // acquire.
            database.k();
            statement.d(acquire);
        }
    }
}
