/*
 * Three singleton cases plus an error case holding a non-null message.
 */
package app.state

sealed class ProfileState2 {
    object ProfileIdle    : ProfileState2()
    object ProfileLoading : ProfileState2()
    object ProfileLoaded  : ProfileState2()
    data class ProfileApiError(val message: String) : ProfileState2()
}
