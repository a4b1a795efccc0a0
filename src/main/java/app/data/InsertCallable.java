package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable implements Callable {
    public final AddressDao_Impl dao;
    public final VgUserAddress entity;

    public InsertCallable(AddressDao_Impl dao, VgUserAddress userAddress) {
        this.dao = dao;
        this.entity = userAddress;
    }

    @Override
    public final Object call() {
        AddressDao_Impl addressDao_Impl = this.dao;
        q_2 database = addressDao_Impl.database;
        database.c();
        try {
            addressDao_Impl.insertionAdapter.f(this.entity);
            // Reached only if f returned normally. On a throw, database.o() is skipped and the
            // finally block still calls database.k().
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
