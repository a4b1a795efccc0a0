/*
 * Pairs a category id and name with a product code, all nullable.
 */
package com.lorriro.smart.webservice.product

data class ProductCategory(
    val categoryId: Int?,
    val categoryName: String?,
    val productCode: String?
)
