/*
 * Exposes a screen state flow for rating, checks whether the stored user is logged in, and offers
 * a reset that hides the screen.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.state.ScreenState
import app.network.ApiUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import repository.local.UserDbRepository
import app.repository.RatingServiceHolder

class RatingViewModel(
    val apiUtil: ApiUtil,
    val ratingServiceHolder: RatingServiceHolder,
    private val userRepository: UserDbRepository,
    private val mutableState: MutableStateFlow<ScreenState>
) : ViewModel() {

    val state = mutableState
    /**
     * This is the same flow object as state, typed read-only for observers.
     */
    val stateReadonly = state as StateFlow<ScreenState>
    var loggedIn: Boolean = false

    suspend fun isUserLoggedIn(): Boolean {
        val user = userRepository.getUser()
        // A user id of 0 counts as logged out, and any other id counts as logged in.
        return user.id != 0
    }

    fun reset() {
        state.value = ScreenState.ScreenHidden
    }
}
