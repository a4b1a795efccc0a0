/*
 * Watches the reported remote state while the reset-remote fragment is at least started, and
 * mirrors the learned keys into the reset adapter. A "cust:" report with the picker radio checked
 * marks the parsed keys as selected, and a bare "cust" clears every item. After
 * ResetRemoteStatusCollector sets forceInfoUpdate, the next non-null report closes the progress
 * dialog. If the action failed, that report also dismisses the action and the sheet.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import app.logging.Logger2
import app.state2.ProcessStep

class ResetRemoteStatesCollector (private val fragment: StabilizerResetRemoteFragment) {

    suspend operator fun invoke() {
        fragment.whenStarted {
            fragment.statusViewModel.remoteStateFlow.collect {
                val hide = it.copy()
                val remoteData = hide.remoteControl

                if (remoteData != null) {
                    Logger2.debug("AC_Remote", *arrayOf<Any>("Add Custom Remote -> Remote Data VG991 : $remoteData"))
                    // The learned keys are kept for the single-key list its radio shows once checked
                    // (CompoundCheckDispatcher), whenever the unit reports them.
                    if (remoteData.startsWith("cust")) fragment.keyList = RemoteKeyParser.parseKeyList(remoteData)
                    // A "cust:" report with the radio unchecked only updates keyList, so the
                    // adapter keeps its current selection.
                    if (remoteData.startsWith("cust:", false) && (fragment.binding.picker as android.widget.RadioButton).isChecked) {
                        fragment.keyList = RemoteKeyParser.parseKeyList(remoteData)
                        Logger2.debug("AC_Remote", *arrayOf<Any>("Custom Remote Reset-> numbersList : ${fragment.keyList}"))
                        fragment.getResetAdapter().updateSelectedIds(fragment.keyList)
                    } else if (remoteData=="cust") {
                        Logger2.debug("AC_Remote", *arrayOf<Any>("Custom Remote Reset-> Learned Number List is empty"))
                        // no items learned
                        val adapter = fragment.getResetAdapter()
                        adapter.items.forEach {
                            val id=it.id
                            if (id != null) {
                                adapter.setItemState(id.toInt(), false, false)
                            }
                        }
                    }

                    // One-shot flag: it is cleared first so that only the first report after a
                    // Done or Failed step closes the dialog.
                    if (fragment.statusViewModel.forceInfoUpdate) {
                        fragment.statusViewModel.forceInfoUpdate = false
                        fragment.progressDialog.dismiss()
                        if (fragment.statusViewModel.actionStateFlow.value == ProcessStep.Failed) {
                            fragment.statusViewModel.dismissAction()
                            fragment.dismiss()
                        }
                    }
                }

            }
        }

    }

}
