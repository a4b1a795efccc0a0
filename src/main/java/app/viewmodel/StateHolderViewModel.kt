/*
 * Holds one location state flow that callers replace wholesale through setState, plus a read-only
 * view of the same flow for observers.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.state.LocationState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class StateHolderViewModel(private val mutableState: MutableStateFlow<LocationState>) : ViewModel() {

    val state = mutableState
    val pincodeState = state as StateFlow<LocationState>

    fun setState(newState: LocationState) {
        state.value = newState
    }
}
