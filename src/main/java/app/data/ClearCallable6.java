package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class ClearCallable6 implements Callable {
    public final ProductConnectionDaoImpl dao;

    public ClearCallable6(ProductConnectionDaoImpl productConnectionDaoImpl) {
        this.dao = productConnectionDaoImpl;
    }

    @Override
    public final Object call() {
        ProductConnectionDaoImpl productConnectionDaoImpl = this.dao;
        v_2 statement = productConnectionDaoImpl.deleteAllAdapter;
        // The acquire taken from deleteAllAdapter is always handed back through statement.d in
        // finally, after database.k(), even if acquire.k() throws.
        f_2 acquire = statement.a();
        q_2 database = productConnectionDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // The cleanup order is database.k() then statement.d(acquire), on every exit path.
            database.k();
            statement.d(acquire);
        }
    }
}
