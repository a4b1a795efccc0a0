/*
 * Chooses and shows the configuration screen for a product once the activity's view model reports
 * it. Collection is wrapped in whenStarted, so the flow is only read while the activity is at
 * least started. Each retrieved product is routed by a substring of its product name to one of
 * three fragments. All three get the product and the reconfigure flag; IRIS products also get a
 * config mode. After the fragment is committed, the view model's productState is set to
 * MyProductsSelected. An API error ends the activity instead.
 */
package app.product.ui

import app.state.MyProductsState
import android.os.Bundle
import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.configuration.ConfigurationActivity
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductVeranoConfigurationFragment
import kotlinx.coroutines.flow.FlowCollector

class ConfigurationUiStateCollector(private val activity: ConfigurationActivity) {

    suspend fun collect() {
        // whenStarted suspends the block while the activity is below STARTED and resumes it when
        // started again. The collector therefore stops reacting while the activity is stopped.
        activity.whenStarted {
            ConfigurationStateCollector(activity).collect()
        }
    }

    /**
     * Kept separate from the outer class so the raw collection can be started without the
     * lifecycle gate.
     */
    class ConfigurationStateCollector(private val activity: ConfigurationActivity) {
        suspend fun collect() {
            activity.viewModel.stateLiveData.collect(
                ConfigurationStateHandler(activity)
            )
        }

        class ConfigurationStateHandler(private val activity: ConfigurationActivity) : FlowCollector<MyProductsState> {
            override suspend fun emit(value: MyProductsState) {
                when (value) {
                    is MyProductsState.MyProductRetrieved -> {
                        val myProduct = value.myProduct
                        // The checks are case-sensitive and ordered. A name containing both
                        // "VERANO" and "IRIS" goes to the Verano fragment. A null name fails both
                        // `== true` tests and lands in the else branch. For example, "SMART IRIS
                        // 2" yields IrisConfigurationFragment.
                        val fragment = when {
                            myProduct.productName?.contains("VERANO") == true -> {
                                AddProductVeranoConfigurationFragment().apply {
                                    val bundle = Bundle()
                                    bundle.putSerializable("selected_product", myProduct)
                                    bundle.putBoolean("reconfigure", this@ConfigurationStateHandler.activity.isReconfigure)
                                    arguments = bundle
                                }
                            }
                            myProduct.productName?.contains("IRIS") == true -> {
                                // Read before apply so the value comes from the activity, not from
                                // anything in the new fragment's scope.
                                val irisConfigMode = activity.configMode
                                IrisConfigurationFragment().apply {
                                    val bundle = Bundle()
                                    bundle.putSerializable("selected_product", myProduct)
                                    bundle.putBoolean("reconfigure", this@ConfigurationStateHandler.activity.isReconfigure)
                                    bundle.putString("iris_config_mode", irisConfigMode)
                                    arguments = bundle
                                }
                            }
                            else -> {
                                ReconfigurationFragment().apply {
                                    val bundle = Bundle()
                                    bundle.putSerializable("selected_product", myProduct)
                                    bundle.putBoolean("reconfigure", this@ConfigurationStateHandler.activity.isReconfigure)
                                    arguments = bundle
                                }
                            }
                        }

                        activity.supportFragmentManager.beginTransaction()
                            .apply {
                                // Replaces the container's current fragment with no back-stack
                                // entry, so Back does not return to the previous fragment.
                                replace(activity.binding.fragmentContainer.id, fragment, null)
                            }.commit()
                        // Runs right after commit, which schedules the transaction rather than
                        // running it immediately. The new state is set before the fragment is
                        // attached.
                        activity.viewModel.productState.value = MyProductsState.MyProductsSelected
                    }
                    is MyProductsState.MyProductsApiError -> {
                        // Other states are ignored by the empty else branch.
                        activity.finish()
                    }
                    else -> {}
                }
            }
        }
    }

}
