package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable9 implements Callable {
    public final CountryDaoImpl dao;
    public final Country entity;

    public InsertCallable9(CountryDaoImpl dao, Country country) {
        this.dao = dao;
        this.entity = country;
    }

    @Override
    public final Object call() {
        CountryDaoImpl countryDaoImpl = this.dao;
        q_2 database = countryDaoImpl.database;
        database.c();
        try {
            countryDaoImpl.insertAdapter.f(this.entity);
            // Reached only after f completes without throwing. On failure, database.k() still runs
            // in finally and the exception propagates.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
