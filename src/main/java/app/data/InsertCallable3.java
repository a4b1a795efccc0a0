package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable3 implements Callable {
    public final SolarModelDaoImpl dao;
    public final SolarModel entity;

    public InsertCallable3(SolarModelDaoImpl dao, SolarModel solarModel) {
        this.dao = dao;
        this.entity = solarModel;
    }

    @Override
    public final Object call() {
        SolarModelDaoImpl solarModelDaoImpl = this.dao;
        q_2 database = solarModelDaoImpl.database;
        database.c();
        try {
            solarModelDaoImpl.insertAdapter.f(this.entity);
            // Skipped if f throws. The finally block then still calls database.k(), and the
            // exception propagates to the caller.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
