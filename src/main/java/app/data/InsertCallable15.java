package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable15 implements Callable {
    public final GeofenceDaoImpl dao;
    public final Geofence geofence;

    public InsertCallable15(GeofenceDaoImpl dao, Geofence geofence) {
        this.dao = dao;
        this.geofence = geofence;
    }

    @Override
    public final Object call() {
        GeofenceDaoImpl geofenceDaoImpl = this.dao;
        q_2 database = geofenceDaoImpl.database;
        database.c();
        try {
            geofenceDaoImpl.insertAdapter.f(this.geofence);
            // Reached only when f returns normally for the geofence. On a throw, database.k()
            // still runs in finally.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
