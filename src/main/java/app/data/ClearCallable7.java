package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class ClearCallable7 implements Callable {
    public final GeofenceDaoImpl dao;

    public ClearCallable7(GeofenceDaoImpl geofenceDaoImpl) {
        this.dao = geofenceDaoImpl;
    }

    @Override
    public final Object call() {
        GeofenceDaoImpl geofenceDaoImpl = this.dao;
        v_2 statement = geofenceDaoImpl.deleteAllAdapter;
        // This acquire goes back through statement.d in finally, after database.k(), whether or
        // not execution succeeds.
        f_2 acquire = statement.a();
        q_2 database = geofenceDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // The order is fixed: database.k() first, then statement.d(acquire), even when
            // acquire.k() or database.o() throws.
            database.k();
            statement.d(acquire);
        }
    }
}
