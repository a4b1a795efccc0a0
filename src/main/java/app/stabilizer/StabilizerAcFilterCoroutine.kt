/*
 * While the activity is started, it watches the products view model. A retrieved product opens the
 * reminder fragment with that product as its argument and marks the selection in productState. An
 * API error closes the activity, and other states are ignored.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import android.os.Bundle
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderActivity
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import app.state.MyProductsState

class StabilizerAcFilterCoroutine(private val activity: StabilizerAcFilterReminderActivity) {
    suspend fun collect() {
        activity.whenStarted {
            val configVm = activity.viewModelDelegate.value

            configVm.stateLiveData.collect { state ->
                if (state is MyProductsState.MyProductRetrieved) {
                    val product = state.myProduct
                    val fragment = StabilizerAcFilterReminderFragment().apply {
                        arguments = Bundle().apply {
                            // The reminder fragment reads the product under "selected_product";
                            // putSerializable requires the product type to be Serializable.
                            putSerializable(
                                "selected_product",
                                product
                            )
                        }
                    }

                    val transaction = activity.supportFragmentManager.beginTransaction()
                    // replace removes whatever fragment is already in the container, so each
                    // retrieval leaves one reminder fragment showing.
                    transaction.replace(activity.binding.fragmentContainer.id, fragment, null)
                    transaction.commit()

                    // This writes productState, not the stateLiveData being collected here.
                    activity.viewModelDelegate.value.productState.value =
                        MyProductsState.MyProductsSelected
                } else if (state is MyProductsState.MyProductsApiError) {
                    activity.finish()
                }
            }
        }
    }
}
