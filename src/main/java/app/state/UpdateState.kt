/*
 * Sealed update-check states in which failure and success both carry a message.
 */
package app.state

sealed class UpdateState {
    object Checking : UpdateState()
    object Available : UpdateState()
    data class UpdateFailed(val message: String):UpdateState()
    data class UpdateSuccess(val message: String):UpdateState()

}
