package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class BindIntCallable implements Callable {
    public final GeofenceDaoImpl dao;
    public final int assetId;

    public BindIntCallable(GeofenceDaoImpl dao, int assetId) {
        this.dao = dao;
        this.assetId = assetId;
    }

    @Override
    public final Object call() {
        GeofenceDaoImpl geofenceDaoImpl = this.dao;
        v_2 statement = geofenceDaoImpl.deleteByAssetAdapter;
        f_2 acquire = statement.a();
        // The only bound value is assetId at position 1, set before database.c() is reached.
        acquire.u(1, this.assetId);
        q_2 database = geofenceDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // Cleanup runs on success and on failure: database.k() first, then the acquire is
            // handed back to statement.d.
            database.k();
            statement.d(acquire);
        }
    }
}
