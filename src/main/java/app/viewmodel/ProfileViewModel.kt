/*
 * Holds a lateinit user for the profile screen and exposes the injected action-state flow
 * unchanged as mutableState.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.VgUser
import app.state.ActionState
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.UserDbRepository

class ProfileViewModel constructor(
    private val repository: UserDbRepository,
    private val state: MutableStateFlow<ActionState>
) : ViewModel() {
    lateinit var user: VgUser
    val mutableState = state
}
