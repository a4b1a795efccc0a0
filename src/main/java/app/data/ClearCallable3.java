package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class ClearCallable3 implements Callable {
    public final BatteryDaoImpl dao;

    public ClearCallable3(BatteryDaoImpl batteryDaoImpl) {
        this.dao = batteryDaoImpl;
    }

    @Override
    public final Object call() {
        BatteryDaoImpl batteryDaoImpl = this.dao;
        v_2 statement = batteryDaoImpl.deleteAllAdapter;
        // The acquire taken here is always handed back through statement.d, after database.k(),
        // even if execution fails.
        f_2 acquire = statement.a();
        q_2 database = batteryDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // Both cleanup calls run on every path, database.k() before statement.d(acquire).
            database.k();
            statement.d(acquire);
        }
    }
}
