/*
 * Handles each product state from the CRM submission activity's flow. A retrieved product opens a
 * details fragment that carries it, an API error closes the activity, and any other state is
 * ignored.
 */
package app.product.ui

import android.os.Bundle
import app.state.MyProductsState
import com.lorriro.smart.view.configuration.CrmSubmissionActivity
import kotlinx.coroutines.flow.FlowCollector

class CrmUiStateEmitter(private val activity: CrmSubmissionActivity) : FlowCollector<MyProductsState> {
 override suspend fun emit(value: MyProductsState) {
   when (value) {
     is MyProductsState.MyProductRetrieved -> {
       val fragment = ProductDetailsFragment2().apply {
         arguments = Bundle().apply {
           putSerializable("selected_product", value.myProduct)
         }
       }
       // replace swaps out any fragment already in the dialog container, so a later retrieval
       // shows only the newest product.
       activity.supportFragmentManager.beginTransaction()
         .replace(activity.binding.dialogView.id, fragment)
         .commit()
     }
     is MyProductsState.MyProductsApiError -> activity.finish()
     else -> {}
   }
 }
}
