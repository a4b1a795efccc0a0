package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class BindStringIntCallable4 implements Callable {
    public final UserDaoImpl dao;
    public final int id;
    public final String token;

    public BindStringIntCallable4(UserDaoImpl dao, String token, int id) {
        this.dao = dao;
        this.token = token;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        v_2 statement = userDaoImpl.updateFcmTokenAdapter;
        f_2 acquire = statement.a();
        String token = this.token;
        // A null token goes through L(1) instead of j, so j never receives null at position 1.
        if (token == null) {
            acquire.L(1);
        } else {
            acquire.j(1, token);
        }
        // The id is bound at position 2. Both bindings happen before database.c(), outside the try
        // block.
        acquire.u(2, this.id);
        q_2 database = userDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // database.k() runs first and statement.d(acquire) second, on success and on failure
            // alike.
            database.k();
            statement.d(acquire);
        }
    }
}
