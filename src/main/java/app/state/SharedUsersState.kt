/*
 * List, share and delete cases share one type, with eleven singleton cases and seven data cases.
 * Four data cases carry a Boolean flag and three carry a nullable error message.
 */
package app.state

sealed class SharedUsersState {
    object SharedUsersIdle : SharedUsersState()
    object SharedUsersRefreshing : SharedUsersState()
    object SharedUsersEmpty : SharedUsersState()
    object SharedUsersDismissed : SharedUsersState()
    object SharedUsersDone : SharedUsersState()
    object ShareProductDone : SharedUsersState()
    object SharedUsersCleared : SharedUsersState()
    object SharedUsersLoading : SharedUsersState()
    /**
     * A single value of this type holds only one case, so delete and share states cannot be held
     * at once.
     */
    object DeleteSharedUserIdle : SharedUsersState()
    object DeleteSharedUserDeleted : SharedUsersState()
    object ShareProductIdle : SharedUsersState()

    data class EmptyEmail(val showEmptyError: Boolean) : SharedUsersState()
    data class EmptyPhone(val showEmptyError: Boolean) : SharedUsersState()
    data class InvalidEmail(val showEmptyError: Boolean) : SharedUsersState()
    data class InvalidPhone(val showEmptyError: Boolean) : SharedUsersState()
    /**
     * These messages are nullable, unlike LoginState's, so consumers must handle null.
     */
    data class DeleteSharedUserApiError(val message: String?) : SharedUsersState()
    data class SharedUsersListApiError(val message: String?) : SharedUsersState()
    data class ShareProductApiError(val message: String?) : SharedUsersState()
}
