package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable14 implements Callable {
    public final TimeZoneDaoImpl dao;
    public final VgTimeZone timeZoneEntity;

    public InsertCallable14(TimeZoneDaoImpl dao, VgTimeZone timeZoneEntity) {
        this.dao = dao;
        this.timeZoneEntity = timeZoneEntity;
    }

    @Override
    public final Object call() {
        TimeZoneDaoImpl timeZoneDaoImpl = this.dao;
        q_2 database = timeZoneDaoImpl.database;
        database.c();
        try {
            timeZoneDaoImpl.insertionAdapter.f(this.timeZoneEntity);
            // Runs only when f returns normally for timeZoneEntity. On a throw it is skipped,
            // while the finally block still calls database.k().
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
