/*
 * Names eight plain steps a process can be in; none carries data, so each one is a single shared
 * instance.
 */
package app.state2

sealed class ProcessStep {
    object Idle : ProcessStep()
    object Busy : ProcessStep()
    object Done : ProcessStep()
    object Failed : ProcessStep()
    object Paused : ProcessStep()
    object Skipped : ProcessStep()
    object Retrying : ProcessStep()
    object Stopped : ProcessStep()
}
