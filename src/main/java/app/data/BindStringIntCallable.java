package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class BindStringIntCallable implements Callable {
    public final UserDaoImpl dao;
    public final int id;
    public final String token;

    public BindStringIntCallable(UserDaoImpl dao, String token, int id) {
        this.dao = dao;
        this.token = token;
        this.id = id;
    }

    @Override
    public final Object call() {
        UserDaoImpl userDaoImpl = this.dao;
        v_2 statement = userDaoImpl.updateEmailAdapter;
        f_2 acquire = statement.a();
        String token = this.token;
        // A null token goes through L(1) instead of j, so j is never passed null.
        if (token == null) {
            acquire.L(1);
        } else {
            acquire.j(1, token);
        }
        // The id is bound at position 2. Both values are bound before database.c() is reached.
        acquire.u(2, this.id);
        q_2 database = userDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // Cleanup runs on success and failure alike: database.k() first, then the acquire is
            // handed back.
            database.k();
            statement.d(acquire);
        }
    }
}
