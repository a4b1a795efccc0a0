package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable7 implements Callable {
    public final StateDaoImpl dao;
    public final State entity;

    public InsertCallable7(StateDaoImpl dao, State state) {
        this.dao = dao;
        this.entity = state;
    }

    @Override
    public final Object call() {
        StateDaoImpl stateDaoImpl = this.dao;
        q_2 database = stateDaoImpl.database;
        database.c();
        try {
            stateDaoImpl.insertionAdapter.f(this.entity);
            // Runs only when f returns normally. On a throw, database.k() still runs in finally
            // before the exception propagates.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
