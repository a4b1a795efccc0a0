/*
 * Listens to the activity view model's state flow and turns each state into a UI action. A
 * retrieved product replaces the fragment in the activity's container with a new
 * ConfigurationInstructionFragment. The product and the reconfigure flag are passed as arguments.
 * An API error closes the activity.
 */
package app.product.ui

import android.os.Bundle
import app.state.MyProductsState
import com.lorriro.smart.view.configuration.ConfigurationInstructionActivity
import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment
import kotlinx.coroutines.flow.FlowCollector

class ConfigurationInstructionStateCollector(private val activity: ConfigurationInstructionActivity) {

    /**
     * Suspends for as long as the flow keeps emitting, so it must run in a coroutine tied to the
     * activity's lifetime.
     */
    suspend fun collect() {
        activity.viewModel.stateLiveData.collect(
            ConfigurationInstructionStateHandler(activity)
        )
    }

    class ConfigurationInstructionStateHandler(private val activity: ConfigurationInstructionActivity) : FlowCollector<MyProductsState> {
        override suspend fun emit(value: MyProductsState) {
            when (value) {
                is MyProductsState.MyProductRetrieved -> {
                    val myProduct = value.myProduct
                    // Every MyProductRetrieved emission builds and commits a fresh fragment,
                    // replacing whatever the container holds. Two emissions give two transactions.
                    activity.supportFragmentManager.beginTransaction()
                        .apply {
                            replace(
                                activity.binding.fragmentContainer.id,
                                ConfigurationInstructionFragment().apply {
                                    val bundle = Bundle()
                                    bundle.putSerializable("selected_product", myProduct)
                                    // The qualified label is needed because inside apply an
                                    // unqualified activity would resolve against the new fragment,
                                    // not this handler's activity.
                                    bundle.putBoolean("reconfigure", this@ConfigurationInstructionStateHandler.activity.isReconfigure)
                                    arguments = bundle
                                },
                                null
                            )
                        }.commit()
                }
                is MyProductsState.MyProductsApiError -> {
                    // States other than these two fall to the empty else branch and change
                    // nothing.
                    activity.finish()
                }
                else -> {}
            }
        }

    }

}
