/*
 * Seven singleton cases and none carrying data, so each case is compared by identity.
 */
package app.state

sealed class ScreenState {
    object ScreenIdle       : ScreenState()
    object ScreenLoading    : ScreenState()
    object ScreenEmpty      : ScreenState()
    object ScreenError      : ScreenState()
    object ScreenSuccess    : ScreenState()
    object ScreenRefreshing : ScreenState()
    object ScreenHidden     : ScreenState()
}
