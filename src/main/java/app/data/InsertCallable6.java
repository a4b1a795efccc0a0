package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable6 implements Callable {
    public final BatteryDaoImpl dao;
    public final Battery entity;

    public InsertCallable6(BatteryDaoImpl dao, Battery battery) {
        this.dao = dao;
        this.entity = battery;
    }

    @Override
    public final Object call() {
        BatteryDaoImpl batteryDaoImpl = this.dao;
        q_2 database = batteryDaoImpl.database;
        database.c();
        try {
            batteryDaoImpl.insertionAdapter.f(this.entity);
            // Reached only after f succeeds. On a throw, database.k() still runs in finally and
            // the exception reaches the caller.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
