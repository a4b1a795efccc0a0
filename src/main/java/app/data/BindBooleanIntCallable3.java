package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class BindBooleanIntCallable3 implements Callable {
    public final UserDaoImpl dao;
    public final int id;
    public final boolean token;

    public BindBooleanIntCallable3(UserDaoImpl dao, boolean token, int id) {
        this.dao = dao;
        this.token = token;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        v_2 statement = userDaoImpl.updateAlternateMobileVerifiedAdapter;
        f_2 acquire = statement.a();
        boolean token = this.token;
        // The flag is passed to position 1 as an int, true as 1 and false as 0. The id is bound at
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
            // Both cleanup calls run on success and on failure, database.k() first and then
            // statement.d(acquire).
            database.k();
            statement.d(acquire);
        }
    }
}
