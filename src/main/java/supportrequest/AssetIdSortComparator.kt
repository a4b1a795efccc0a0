package supportrequest

import app.data.MyProduct

/**
 * Orders the products for the list of their asset ids. The sheet pairs that list with the
 * nicknames by position, so this keeps the nickname order of [NicknameSortComparator].
 */
class AssetIdSortComparator : Comparator<MyProduct> {
    override fun compare(a: MyProduct, b: MyProduct): Int = NicknameSortComparator().compare(a, b)
}
