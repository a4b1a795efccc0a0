/*
 * Runs the product category read on Dispatchers.IO and returns its result to the caller's context.
 */
package app.support.actions

import com.lorriro.smart.view.home.support.CreateRequestStep1Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun productsListCoroutine(fragment: CreateRequestStep1Fragment) = withContext(Dispatchers.IO) {
    productsListFetchCoroutine(fragment)
}
