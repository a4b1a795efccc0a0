/*
 * Loads one saved product from the local database by its user-assets id and publishes it on the
 * injected MyProductsState flow, and when no row matches it flags the my-products API for a new
 * call and emits an error state.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.state.MyProductsState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository

@HiltViewModel
class ConfigurationViewModel @Inject constructor(
    val productState: MutableStateFlow<MyProductsState>,
    private val userRepository: MyProductsDbRepository,
    val dataStoreRepository: DataStoreRepository
) : ViewModel() {

    /**
     * The same MutableStateFlow object under a second name, so writes through either one are seen
     * by both.
     */
    val stateLiveData = productState

    fun getMyProductByUserAssetsId(userAssetsId: Int){
        viewModelScope.launch {
            val updatedProduct = userRepository.dao.getByUserAssetsId(userAssetsId)
            updatedProduct?.let{
                productState.value =  MyProductsState.MyProductRetrieved(updatedProduct)
            } ?: run{
                // A missing row sets the same refetch flag AddProductViewModel sets after its
                // successful calls, then reports an error with an empty message.
                dataStoreRepository.setMandatoryMyProductsApiCall(true)
                productState.value =  MyProductsState.MyProductsApiError("")
            }
        }
    }
}
