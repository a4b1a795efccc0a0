package supportrequest

import app.data.MyProduct

/** Orders the products of a category by nickname for the support request's product sheet. */
class NicknameSortComparator : Comparator<MyProduct> {
    override fun compare(a: MyProduct, b: MyProduct): Int = compareValues(a.productNickName, b.productNickName)
}
