package app.viewmodel

import androidx.lifecycle.ViewModel
import app.state.MyProductsState
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.DataStoreRepository
import repository.local.MyProductsDbRepository

class DataStoreViewModel(
    val uiState: MutableStateFlow<MyProductsState>,
    private val repository: MyProductsDbRepository,
    private val dataStoreRepository: DataStoreRepository
) : ViewModel() {
    /**
     * Points to the same flow as uiState, so both names share one state.
     */
    val uiStateFlow: MutableStateFlow<MyProductsState> = uiState
}
