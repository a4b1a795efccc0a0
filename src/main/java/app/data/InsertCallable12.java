package app.data;

import androidx.room.RoomDatabase;
import java.util.concurrent.Callable;
import kotlin.Unit;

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
        RoomDatabase database = productCategoryDaoImpl.get__db();
        database.beginTransaction();
        try {
            productCategoryDaoImpl.get__insertAdapterOfProductCategory().insert(this.entity);
            // Runs only if insert returns normally. On a throw it is skipped, while
            // database.endTransaction() in finally still executes before propagating.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
