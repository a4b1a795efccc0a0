package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class ClearCallable2 implements Callable {
    public final AddressDao_Impl dao;

    public ClearCallable2(AddressDao_Impl addressDao_Impl) {
        this.dao = addressDao_Impl;
    }

    @Override
    public final Object call() {
        AddressDao_Impl addressDao_Impl = this.dao;
        v_2 statement = addressDao_Impl.deleteAllAdapter;
        // Whatever acquire is taken here is returned to statement.d after database.k(), on success
        // and on failure.
        f_2 acquire = statement.a();
        q_2 database = addressDao_Impl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // Cleanup order is fixed: database.k() first, then statement.d(acquire), even when
            // acquire.k() throws.
            database.k();
            statement.d(acquire);
        }
    }
}
