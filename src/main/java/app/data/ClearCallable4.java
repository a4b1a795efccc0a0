package app.data;

import d2.q_2;
import d2.v_2;
import h2.f_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class ClearCallable4 implements Callable {
    public final PanelDaoImpl dao;

    public ClearCallable4(PanelDaoImpl panelDaoImpl) {
        this.dao = panelDaoImpl;
    }

    @Override
    public final Object call() {
        PanelDaoImpl panelDaoImpl = this.dao;
        v_2 statement = panelDaoImpl.deleteAdapter;
        // This acquire is returned through statement.d in finally, after database.k(), on both
        // success and failure.
        f_2 acquire = statement.a();
        q_2 database = panelDaoImpl.database;
        database.c();
        try {
            acquire.k();
            database.o();
            return w_2.a;
        } finally {
            // Cleanup order stays fixed: database.k() first, then statement.d(acquire), even if
            // acquire.k() throws.
            database.k();
            statement.d(acquire);
        }
    }
}
