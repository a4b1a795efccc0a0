/*
 * Returns a handler that stores the tapped index and then asks to confirm deletion.
 */
package app.fan.bldc

internal fun BldcSchedulerFragment.selectedIndexChangedHandler(): (Int) -> Unit = { index: Int ->
    selectedIndex = index
    showDeleteConfirmation()
}
