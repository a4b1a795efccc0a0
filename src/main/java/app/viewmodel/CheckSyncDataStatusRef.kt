/*
 * Exposes the given view model's sync-status check as a suspend function reference.
 */
package app.viewmodel

class CheckSyncDataStatusRef {

    fun checkSyncDataStatusRef(viewModel: DataSyncViewModel): suspend () -> Unit {
        return viewModel::checkSynDataStatus
    }

}
