/*
 * Keeps the custom remote's button grid in line with the remote-control value from remoteStateFlow
 * while the fragment is started. invoke runs collectStates, which collects the flow into the
 * nested emitter inside whenStarted. The emitter reads remoteControl from a copy of each
 * StabilizerDashboardData. A value starting with "cust:" selects the buttons whose ids appear in
 * the parsed number list, the exact value "cust" unselects every button, and any other value
 * leaves the grid unchanged. After that, a pending forced update closes the progress dialog and
 * clears its flag.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import app.logging.Logger2
import app.stabilizer.utils.ViewFinder
import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment
import kotlinx.coroutines.flow.FlowCollector
import stabilizer2.StabilizerDashboardData

class CustomAcRemoteStateCollector(
    private val fragment: StabilizerCustomAcRemoteFragment
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collectStates()

    suspend fun collectStates() {
        fragment.whenStarted {
            CustomAcRemoteDataCollector(fragment).collect()
        }
    }

    class CustomAcRemoteDataCollector(private val fragment: StabilizerCustomAcRemoteFragment) {
        suspend fun collect() {
            fragment.acRemoteViewModel.remoteStateFlow.collect(CustomAcRemoteDataEmitter(fragment))
        }

        class CustomAcRemoteDataEmitter<T>(private val fragment: StabilizerCustomAcRemoteFragment) :
            FlowCollector<T> {
            override suspend fun emit(value: T) {
                val remoteData = (value as StabilizerDashboardData).copy()
                val remoteDataVG391 = remoteData.remoteControl
                // A null remoteControl skips the whole block, including the forced-update handling
                // below, so the progress dialog stays open until a non-null value arrives.
                remoteDataVG391?.let {
                    Logger2.debug(
                        "AC_Remote",
                        "Add Custom Remote -> Remote Data VG991 : $remoteDataVG391"
                    )
                    if (remoteDataVG391.startsWith("cust:")) {
                        val numbersList = ViewFinder.parseNumbers(remoteDataVG391)
                        Logger2.debug("AC_Remote", "Add Custom Remote -> numbersList : $numbersList")
                        // Learned buttons are marked active, all others inactive
                        fragment.remoteAdapter.items.forEach { button ->
                            val buttonId = button.id
                            // Every button stays enabled, and only its selection follows the list.
                            // For example, buttons 1, 3 and 5 checked against a list holding 3 and
                            // 5 leave 3 and 5 selected and 1 unselected. Buttons with a null id
                            // are skipped.
                            if (numbersList.contains(buttonId)) {
                                buttonId?.toInt()
                                    ?.let { it1 ->
                                        fragment.remoteAdapter.setItemState(
                                            it1,
                                            isSelected = true, isEnabled = true
                                        )
                                    }
                            } else {
                                buttonId?.toInt()
                                    ?.let { it1 ->
                                        fragment.remoteAdapter.setItemState(
                                            it1,
                                            isSelected = false, isEnabled = true
                                        )
                                    }
                            }
                        }
                    } else {
                        // The bare prefix carries no learned numbers, so every button is shown
                        // unselected but enabled.
                        if (remoteDataVG391 == "cust") {
                            Logger2.debug(
                                "AC_Remote",
                                "Custom Remote KeyList-> Learned Number List is empty"
                            )
                            fragment.remoteAdapter.items.forEach { button ->
                                val buttonId = button.id
                                buttonId?.toInt()?.let {
                                    fragment.remoteAdapter.setItemState(
                                        it,
                                        isSelected = false, isEnabled = true
                                    )
                                }
                            }
                        }
                    }
                    // The flag is reset once the dialog closes, so only the first non-null value
                    // after a forced update dismisses the progress dialog.
                    if (fragment.acRemoteViewModel.forceRemoteUpdate) {
                        fragment.progressDialog.dismiss()
                        fragment.acRemoteViewModel.dismissAction()
                        fragment.acRemoteViewModel.forceRemoteUpdate = false
                    }
                }
            }
        }
    }
}
