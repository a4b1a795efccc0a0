/*
 * Two data-free events marking when a view opens or closes.
 */
package app.state

sealed class ViewEvent {
    object ViewOpened  : ViewEvent()

    object ViewClosed  : ViewEvent()
}
