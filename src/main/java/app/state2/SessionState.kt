/*
 * Four session states with no data, each a singleton object compared by identity.
 */
package app.state2

sealed class SessionState {
    object Active : SessionState()
    object Inactive : SessionState()
    object Suspended : SessionState()
    object Closed : SessionState()
}
