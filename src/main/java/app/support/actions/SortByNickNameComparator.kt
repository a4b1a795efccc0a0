/*
 * Orders MyProduct values by nickname with compareValues, which puts null before any non-null
 * value.
 */
package app.support.actions

import app.data.MyProduct
import java.util.Comparator

class SortByNickNameComparator<T> : Comparator<MyProduct> {
    override fun compare(p0: MyProduct, p1: MyProduct) = compareValues(p0.productNickName, p1.productNickName)
}
