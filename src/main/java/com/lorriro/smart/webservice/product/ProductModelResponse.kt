/*
 * Wraps the category-list reply; getProductList copies its nested categories into
 * app.data.ProductCategory, which the explicit import selects over this package's class.
 */
package com.lorriro.smart.webservice.product

import app.data.ProductCategory

data class ProductModelResponse(
    val data: Data?,
    val forceUpdate: String?,
    val message: String?,
    val recommendedUpdate: String?,
    val status: Int?
) {
    /**
     * Returns an empty list, never null, when data or productCategories is null.
     */
    fun getProductList(): List<ProductCategory> {
        val productCategoryList = arrayListOf<ProductCategory>()

        data?.productCategories?.forEach {
            productCategoryList.add(ProductCategory(it.categoryId, it.categoryName, it.productCode))
        }
        return productCategoryList
    }
}
