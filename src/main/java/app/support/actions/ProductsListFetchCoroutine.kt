/*
 * Reads all product categories from the request view model's DAO on the caller's dispatcher.
 */
package app.support.actions

import com.lorriro.smart.view.home.support.CreateRequestStep1Fragment

suspend fun productsListFetchCoroutine(fragment: CreateRequestStep1Fragment) =
        fragment.requestViewModel.categoryDao.getAllProductCategories()
