package app.support.actions

import app.data.MyProduct
import app.util.TextUtils2
import java.util.Comparator

/**
 * Orders products by productNickName via TextUtils2.compareValues.
 */
class SortByNickNameComparator<T> : Comparator<MyProduct> {
    override fun compare(p0: MyProduct, p1: MyProduct) = TextUtils2.compareValues(p0.productNickName, p1.productNickName)
}
