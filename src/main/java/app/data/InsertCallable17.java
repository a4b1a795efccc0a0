package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable17 implements Callable {
    public final TalviZoDaoImpl dao;
    public final TalviZo talviZo;

    public InsertCallable17(TalviZoDaoImpl dao, TalviZo talviZo) {
        this.dao = dao;
        this.talviZo = talviZo;
    }

    @Override
    public final Object call() {
        TalviZoDaoImpl talviZoDaoImpl = this.dao;
        q_2 database = talviZoDaoImpl.database;
        database.c();
        try {
            talviZoDaoImpl.insertAdapter.f(this.talviZo);
            // Runs only if f returns normally for talviZo. On a throw it is skipped, but
            // database.k() in finally still executes.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
