package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.VgUser
import app.state.ActionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.local.UserDbRepository

/**
 * The More tab: reads the stored user (whose country decides which entries show) and then marks
 * the list ready to build.
 */
class MoreViewModel(
    val repository: UserDbRepository,
    val state: MutableStateFlow<ActionState>
) : ViewModel() {
    var user: VgUser? = null
    val mutableState = state

    fun requestProfileData() {
        viewModelScope.launch { RequestProfileDataContinuation(this@MoreViewModel).execute() }
    }
}
