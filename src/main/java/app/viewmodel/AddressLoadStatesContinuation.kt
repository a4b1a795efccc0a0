package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.state.AddressState2.AddressSelected

/**
 * Loads the list of states into the view model.
 */
fun AddressViewModel.loadStates() = viewModelScope.launch {
    mStateDistricts = appSettings.stateDao.getStatesWithDistricts()
    // Set only after the list is assigned, so observers of AddressSelected already see the loaded
    // states.
    state.value = AddressSelected
}
