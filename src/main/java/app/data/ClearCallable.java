package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class ClearCallable implements Callable {
    public final ProductDaoImpl dao;

    public ClearCallable(ProductDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object call() {
        ProductDaoImpl productDaoImpl = this.dao;
        v_2 statement = productDaoImpl.deleteAllQuery;
        // This acquire is handed back through statement.d in the finally block, even when
        // execution throws.
        f_2 acquire = statement.a();
        q_2 database = productDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // database.k() always runs before statement.d(acquire), whether or not the body threw.
            database.k();
            statement.d(acquire);
        }
    }
}
