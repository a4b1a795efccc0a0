package app.data;

import d2.q_2;
import java.util.concurrent.Callable;
import zg.w_2;

public final class InsertCallable12 implements Callable {
    public final ProductCategoryDaoImpl dao;
    public final ProductCategory entity;

    public InsertCallable12(ProductCategoryDaoImpl dao, ProductCategory productCategory) {
        this.dao = dao;
        this.entity = productCategory;
    }

    @Override
    public final Object call() {
        ProductCategoryDaoImpl productCategoryDaoImpl = this.dao;
        q_2 database = productCategoryDaoImpl.database;
        database.c();
        try {
            productCategoryDaoImpl.insertionAdapter.f(this.entity);
            // Runs only if f returns normally. On a throw it is skipped, while database.k() in
            // finally still executes before propagating.
            database.o();
            return w_2.a;
        } finally {
            database.k();
        }
    }
}
