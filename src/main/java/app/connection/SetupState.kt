/*
 * Four setup phases as singleton objects, with no attached data.
 */
package app.connection

sealed class SetupState {
    object Started : SetupState()
    object Completed : SetupState()
    object Loading : SetupState()
    object Failed : SetupState()
}
