/*
 * Loads one stored product by its user assets id on viewModelScope and publishes either the
 * product or an error state into a shared state flow.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.state.MyProductsState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository

class DataStoreViewModel(
    val uiState: MutableStateFlow<MyProductsState>,
    private val repository: MyProductsDbRepository,
    private val dataStoreRepository: DataStoreRepository
) : ViewModel() {
    /**
     * Both aliases point at the same flow object as uiState, so a value set through one is seen
     * through all three.
     */
    val uiStateFlow: MutableStateFlow<MyProductsState> = uiState
    val stateFlow: MutableStateFlow<MyProductsState> = uiState

    /** Loads the stored product with this id and publishes it, or an error when none is stored. */
    fun getMyProductByUserAssetsId(userAssetsId: Int) {
        viewModelScope.launch {
            // The DAO call runs in viewModelScope, so it is cancelled when the ViewModel is
            // cleared; a missing row yields an error carrying an empty message.
            val product = repository.dao.getByUserAssetsId(userAssetsId)
            uiState.value = if (product != null) MyProductsState.MyProductRetrieved(product) else MyProductsState.MyProductsApiError("")
        }
    }
}
