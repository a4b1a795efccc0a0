/*
 * Holds a user repository, a user that starts as null, and the view-event flow passed in, exposed
 * as that same mutable object.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.VgUser
import app.state.ViewEvent
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.UserDbRepository

class BaseUiViewModel(
    val repository: UserDbRepository,
    private val _viewEvent: MutableStateFlow<ViewEvent>
) : ViewModel() {
    var user: VgUser? = null

    val viewEvent = _viewEvent
}
