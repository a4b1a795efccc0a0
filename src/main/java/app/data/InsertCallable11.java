package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable11 implements Callable {
    public final StateTariffDaoImpl dao;
    public final StateTariff entity;

    public InsertCallable11(StateTariffDaoImpl dao, StateTariff stateTariff) {
        this.dao = dao;
        this.entity = stateTariff;
    }

    @Override
    public final Object call() {
        StateTariffDaoImpl stateTariffDaoImpl = this.dao;
        q_2 database = stateTariffDaoImpl.database;
        database.c();
        try {
            stateTariffDaoImpl.insertAdapter.f(this.entity);
            // Skipped when f throws. The finally block calls database.k() on every path, and the
            // exception then reaches the caller.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
