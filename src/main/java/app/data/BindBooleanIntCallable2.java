package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class BindBooleanIntCallable2 implements Callable {
    public final UserDaoImpl dao;
    public final int id;
    public final boolean token;

    public BindBooleanIntCallable2(UserDaoImpl dao, boolean token, int id) {
        this.dao = dao;
        this.token = token;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        v_2 statement = userDaoImpl.updateMobileVerifiedAdapter;
        f_2 acquire = statement.a();
        boolean token = this.token;
        // The boolean becomes 1 or 0 at position 1, since u takes an int. The id follows at
        // position 2.
        acquire.u(1, token ? 1 : 0);
        acquire.u(2, this.id);
        q_2 database = userDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // database.k() and then statement.d(acquire) run on every path, including when the
            // body throws.
            database.k();
            statement.d(acquire);
        }
    }
}
