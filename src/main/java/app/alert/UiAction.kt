/*
 * Three payload-free UI actions, refresh, dismiss and retry, closed by the sealed class.
 */
package app.alert

sealed class UiAction {
    object Refresh : UiAction()
    object Dismiss : UiAction()
    object Retry : UiAction()
}
