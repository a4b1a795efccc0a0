package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable5 implements Callable {
    public final UserAssistanceDaoImpl dao;
    public final UserAssistance userAssistance;

    public InsertCallable5(UserAssistanceDaoImpl dao, UserAssistance userAssistance) {
        this.dao = dao;
        this.userAssistance = userAssistance;
    }

    @Override
    public final Object call() {
        UserAssistanceDaoImpl userAssistanceDaoImpl = this.dao;
        q_2 database = userAssistanceDaoImpl.database;
        database.c();
        try {
            userAssistanceDaoImpl.insertionAdapter.f(this.userAssistance);
            // Runs only if f did not throw. On a failure this is skipped, yet database.k() in
            // finally always executes.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
