package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable4 implements Callable {
    public final PanelBrandDaoImpl dao;
    public final PanelBrand entity;

    public InsertCallable4(PanelBrandDaoImpl dao, PanelBrand panelBrand) {
        this.dao = dao;
        this.entity = panelBrand;
    }

    @Override
    public final Object call() {
        PanelBrandDaoImpl panelBrandDaoImpl = this.dao;
        q_2 database = panelBrandDaoImpl.database;
        database.c();
        try {
            panelBrandDaoImpl.insertionAdapter.f(this.entity);
            // Reached only when f completes normally. Otherwise the finally block still calls
            // database.k() and the exception reaches the caller.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
