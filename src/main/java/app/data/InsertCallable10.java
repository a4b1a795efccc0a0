package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable10 implements Callable {
    public final UserAssistanceDaoImpl2 dao;
    public final UserAssistanceModel userAssistance;

    public InsertCallable10(UserAssistanceDaoImpl2 dao, UserAssistanceModel userAssistanceModel) {
        this.dao = dao;
        this.userAssistance = userAssistanceModel;
    }

    @Override
    public final Object call() {
        UserAssistanceDaoImpl2 userAssistanceDaoImpl2 = this.dao;
        q_2 database = userAssistanceDaoImpl2.database;
        database.c();
        try {
            userAssistanceDaoImpl2.insertAdapter.f(this.userAssistance);
            // Runs only when f succeeds with the userAssistance model. On any throw this is
            // skipped, but the finally block still calls database.k().
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
