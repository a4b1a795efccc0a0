package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable2 implements Callable {
    public final BatteryBrandDao_Impl dao;
    public final BatteryBrand entity;

    public InsertCallable2(BatteryBrandDao_Impl dao, BatteryBrand batteryBrand) {
        this.dao = dao;
        this.entity = batteryBrand;
    }

    @Override
    public final Object call() {
        BatteryBrandDao_Impl batteryBrandDao_Impl = this.dao;
        q_2 database = batteryBrandDao_Impl.database;
        database.c();
        try {
            batteryBrandDao_Impl.insertionAdapter.f(this.entity);
            // Runs only after f returns without throwing. On any exception this is skipped, but
            // database.k() still runs in finally.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
