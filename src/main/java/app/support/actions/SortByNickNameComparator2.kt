/*
 * Orders MyProduct values by nickname exactly as SortByNickNameComparator does, through
 * compareValues.
 */
package app.support.actions

import app.data.MyProduct
import java.util.Comparator

class SortByNickNameComparator2<T> : Comparator<MyProduct> {
    override fun compare(p0: MyProduct, p1: MyProduct) = compareValues(p0.productNickName, p1.productNickName)
}
