/*
 * Returns all product categories from the DAO as a mutable list.
 */
package app.viewmodel

internal suspend fun SupportViewModel.loadProductCategories() =
    categoryDao.getAllProductCategories().toMutableList()
