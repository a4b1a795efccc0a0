/*
 * Completes an unpair: a single paired fan is removed from the list, the success dialog closed,
 * the progress title cleared and paired status rechecked.
 */
package app.fan.imagina

/**
 * Unpair Action
 */
class UnpairAction(val fragment: ImaginaFanListFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.imaginaFanListAdapter.fans.size == 1 && fragment.imaginaFanListAdapter.fans[0].isFanPaired) {
            fragment.imaginaFanListAdapter.fans = mutableListOf()
            fragment.imaginaFanListAdapter.notifyItemRemoved(0)
        }
        fragment.unpairSuccessDialog.dismiss()
        fragment.progressDialog.updateTitle("")
        fragment.viewModel.checkPairedStatus()
    }
}
