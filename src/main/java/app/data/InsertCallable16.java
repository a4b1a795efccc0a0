package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable16 implements Callable {
    public final UpdateInfoDaoImpl dao;
    public final VgApiUpdateInfo updateInfo;

    public InsertCallable16(UpdateInfoDaoImpl dao, VgApiUpdateInfo apiUpdateInfo) {
        this.dao = dao;
        this.updateInfo = apiUpdateInfo;
    }

    @Override
    public final Object call() {
        UpdateInfoDaoImpl updateInfoDaoImpl = this.dao;
        q_2 database = updateInfoDaoImpl.database;
        database.c();
        try {
            updateInfoDaoImpl.insertAdapter.f(this.updateInfo);
            // Skipped if f throws for updateInfo. The finally block still calls database.k(), and
            // the exception reaches the caller.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
