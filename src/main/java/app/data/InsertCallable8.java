package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable8 implements Callable {
    public final PanelDaoImpl dao;
    public final Panel entity;

    public InsertCallable8(PanelDaoImpl dao, Panel panel) {
        this.dao = dao;
        this.entity = panel;
    }

    @Override
    public final Object call() {
        PanelDaoImpl panelDaoImpl = this.dao;
        q_2 database = panelDaoImpl.database;
        database.c();
        try {
            panelDaoImpl.insertAdapter.f(this.entity);
            // Skipped if f throws. database.k() runs in finally either way, and the exception
            // reaches the caller.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
