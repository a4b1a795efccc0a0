/*
 * Three data-free objects for the download and install steps.
 */
package app.state

sealed class ProgressState {
    object Downloading : ProgressState()
    object Installing : ProgressState()
    object Installed : ProgressState()
}
