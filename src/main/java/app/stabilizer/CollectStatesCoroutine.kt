/*
 * Keeps the AC remote configuration views in step with the view model's remote state flow while
 * the fragment is started. Each emission is stored in remoteData, and its remoteControl string is
 * sorted into one of three cases: a "brand/model" path selects that manufacturer, a "cust" value
 * shows the custom remote, and other values clear the manufacturer. The progress dialog is
 * dismissed once, guarded by isPending.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment
import com.lorriro.smartv2.R

/**
 * Collects the remote state flow of the view model inside a lifecycle-bound block
 * and updates the remote selection views for every emitted state.
 */
internal suspend fun StabilizerAcRemoteConfigurationFragment.collectStatesCoroutine() {
    // whenStarted runs the collection only while the lifecycle is at least STARTED and suspends it
    // otherwise, so views are touched only while the fragment is started.
    this.whenStarted {
        stabilizerViewModel.remoteStateFlow.collect { it ->
            remoteData = it.copy()
            remoteData?.remoteControl?.let { value ->

                // Number of comma separated entries after the ':' prefix, ignoring "cust"
                val isAllObj = value.substringAfter(":").split(",").filter { x -> x != "cust" }
                    .toSet().size
                // Example: "12/345.tx" has two segments, the second is not "all.tx", and there is
                // no "cust", so it takes this branch. Trailing empty segments left by a final "/"
                // are dropped before counting.
                if (value.contains("/") && value.split("/").dropLastWhile { x -> x.isEmpty() }
                        .size == 2 && !value.split("/").dropLastWhile { x -> x.isEmpty() }[1].equals("all.tx", true) && !value.contains("cust")
                ) {

                    // For "12/345.tx", brandId is 12 and stabilizerId is 345, the text before the
                    // first "." in the second segment. Non-numeric parts give null and skip the
                    // selection.
                    val brandId = value.split("/").dropLastWhile { x -> x.isEmpty() }[0].toIntOrNull()
                    val stabilizerId = value.split("/").dropLastWhile { x -> x.isEmpty() }[1].split(".")
                        .dropLastWhile { x -> x.isEmpty() }[0].toIntOrNull()

                    if (brandId != null && stabilizerId != null) {
                        stabilizerViewModel.selectManufactureById(id = stabilizerId, manufactureId = brandId)
                        binding.etManufacturer.setText(stabilizerViewModel.selectedManufacture.name)

                        remoteItems.find { x -> x.id != null && x.id == stabilizerViewModel.selectedManufacture.id }?.checked =
                            true

                        val modelText = getString(
                            R.string.current_selected_model,
                            stabilizerViewModel.selectedManufacture.name,
                            stabilizerId
                        )
                        binding.tvSelectedRemote.text = modelText
                        binding.btnAddCustomRemote.text = getString(R.string.add_custom_remote)

                        setControlGroupVisible(true)
                        setSelectedRemoteVisible(false)
                        powerClickCount = 0
                    }

                    if (!isPending) {
                        progressDialog.dismiss()
                        isPending = true
                    }
                    // Ends the handling of this emission only, so the custom and clear branches
                    // below are skipped while collection continues.
                    return@collect
                }


                // isAllObj >= 1 needs at least one entry other than "cust" after the ":". For
                // "x:cust" it is 0, so the value falls through to the next check.
                if (value.contains("cust") && isAllObj >= 1) {
                    binding.tvSelectedRemote.text = getString(R.string.custom_remote_selected)
                    binding.btnAddCustomRemote.text = getString(R.string.configure_custom_remote)
                    remoteItems.find { x -> x.checked }?.checked = false
                    binding.etManufacturer.text?.clear()
                    stabilizerViewModel.selectedIndex = -1
                    setSelectedRemoteVisible(false)
                    setControlGroupVisible(true)

                } else if (!value.endsWith("all.tx", true) && !value.startsWith("cmd.")) { // not while a brand's models are tried
                    binding.etManufacturer.text?.clear()
                    stabilizerViewModel.selectedIndex = -1

                    setSelectedRemoteVisible(true)
                }
                // Later emissions see isPending as true and leave the dialog alone until it is set
                // back to false.
                if (!isPending) {
                    progressDialog.dismiss()
                    isPending = true
                }

            }
        }
    }
}
