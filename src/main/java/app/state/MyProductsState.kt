/*
 * Six singleton cases and three data cases, holding a MyProduct, a refresh flag or an error
 * message.
 */
package app.state

import app.data.MyProduct

sealed class MyProductsState {
    object MyProductsIdle : MyProductsState()
    object MyProductsLoading : MyProductsState()
    object MyProductsEmpty : MyProductsState()
    object MyProductsRefreshing : MyProductsState()
    object MyProductsDeleted : MyProductsState()
    object MyProductsSelected : MyProductsState()
    data class MyProductRetrieved(val myProduct: MyProduct) : MyProductsState()
    /**
     * forceRefresh defaults to false, so MyProductsApiSuccess() equals
     * MyProductsApiSuccess(false).
     */
    data class MyProductsApiSuccess(val forceRefresh: Boolean = false) : MyProductsState()
    data class MyProductsApiError(val message: String) : MyProductsState()
}
