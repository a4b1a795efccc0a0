package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable13 implements Callable {
    public final DistrictDaoImpl dao;
    public final VgDistrict districtEntity;

    public InsertCallable13(DistrictDaoImpl dao, VgDistrict districtEntity) {
        this.dao = dao;
        this.districtEntity = districtEntity;
    }

    @Override
    public final Object call() {
        DistrictDaoImpl districtDaoImpl = this.dao;
        q_2 database = districtDaoImpl.database;
        database.c();
        try {
            districtDaoImpl.insertionAdapter.f(this.districtEntity);
            // Reached only when f succeeds with districtEntity. On a throw this is skipped, but
            // database.k() in finally still runs.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
