package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class BindStringIntCallable3 implements Callable {
    public final UserDaoImpl dao;
    public final int id;
    public final String token;

    public BindStringIntCallable3(UserDaoImpl dao, String token, int id) {
        this.dao = dao;
        this.token = token;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        v_2 statement = userDaoImpl.updateAlternateMobileAdapter;
        f_2 acquire = statement.a();
        String token = this.token;
        // A null token is routed to L(1) rather than j, so position 1 is still filled when no
        // string is given.
        if (token == null) {
            acquire.L(1);
        } else {
            acquire.j(1, token);
        }
        // The id is bound at position 2, and both bindings are done before database.c() is called.
        acquire.u(2, this.id);
        q_2 database = userDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // On success or failure, database.k() runs, then the acquire is returned through
            // statement.d.
            database.k();
            statement.d(acquire);
        }
    }
}
