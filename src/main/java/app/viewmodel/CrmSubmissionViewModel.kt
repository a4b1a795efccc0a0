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

/**
 * Loads the stored product that CrmSubmissionActivity submits to the CRM into the MyProductsState
 * flow (ProductByAssetsIdContinuation).
 */
@HiltViewModel
class CrmSubmissionViewModel @Inject constructor(
    val state: MutableStateFlow<MyProductsState>,
    val repository: MyProductsDbRepository,
    val dataStoreRepository: DataStoreRepository
) : ViewModel() {

    /** The same flow as state. */
    val stateFlow = state

    fun getMyProduct(userAssetsId: Int) {
        viewModelScope.launch {
            ProductByAssetsIdContinuation(this@CrmSubmissionViewModel, userAssetsId)()
        }
    }
}
