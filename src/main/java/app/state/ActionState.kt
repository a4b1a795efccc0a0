/*
 * Three-case sealed state; each case is a singleton object with no data.
 */
package app.state

sealed class ActionState {
    object ActionIdle : ActionState()
    object ActionBusy : ActionState()
    object ActionDone : ActionState()
}
