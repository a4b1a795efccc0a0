/*
 * Parses the text lines of the info stream. VG991 lines carry a download percentage, which goes to
 * brand or remote-model progress depending on the current communicationState. VG173 lines that
 * contain "?" can mark the AC as on in acStatus. Reaching 100 in either download ends it and calls
 * restartSubscribe.
 */
package app.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import stabilizer2.CustomRemoteData
import app.state.NousInfoState
import app.state2.ManufactureState

class `InfoCommunicationStateCollector`(private val viewModel: AcRemoteConfigurationViewModel) :
    FlowCollector<NousInfoState> {
    override suspend fun emit(state: NousInfoState) {
        if (state is NousInfoState.NousInfoDataArrived) {
            val response = state.data
            val vm = viewModel
            Logger2.debug("AC_Remote", "Info response : $response")
            // Six characters is the length of either prefix, so shorter lines cannot match. Both
            // prefix tests are case-sensitive.
            if (response.length >= 6) {
                if (response.startsWith("VG991:", false)) {
                    // The trimmed text after the first prefix must be an integer: "VG991: 45"
                    // gives 45. A non-numeric tail makes toInt throw out of emit.
                    val percentage = response.split("VG991:")[1].trim().toInt()
                    val currentManufactureState = vm.communicationStateFlow.value
                    // The same progress line feeds manufactureProgress during Empty (the brand file asked for)/Downloading
                    // and remoteProgress during Paused/RemoteDownloading. In any other state it is
                    // dropped.
                    if (currentManufactureState == ManufactureState.Empty || currentManufactureState is ManufactureState.ManufactureDownloading) {
                        // Trace: in Empty, "VG991:30" stores 30 and moves to
                        // ManufactureDownloading(30). That state keeps later lines on this branch
                        // until a reading of 100 gives Complete.
                        vm.nousState.value = vm.nousState.value.copy(manufactureDownloadProgress = percentage)
                        if (percentage == 100) {
                            vm.communicationState.value = ManufactureState.Complete

                            vm.restartSubscribe()
                        } else {
                            vm.communicationState.value = ManufactureState.ManufactureDownloading(percentage)
                        }
                    } else if (currentManufactureState == ManufactureState.Paused ||
                        currentManufactureState is ManufactureState.RemoteModelDownloading
                    ) {
                        // The remote model follows the same pattern, ending in Stopped at 100.
                        vm.nousState.value = vm.nousState.value.copy(remoteDownloadProgress = percentage)
                        if (percentage == 100) {
                            vm.communicationState.value =
                                ManufactureState.Stopped
                            vm.restartSubscribe()
                        } else {
                            vm.communicationState.value =
                                ManufactureState.RemoteModelDownloading(percentage)
                        }
                    }
                } else if (response.startsWith("VG173:", false)) {
                    if (response.contains(
                            "?",
                            false
                        )
                    ) {
                        // This is true only when the whole trimmed tail is exactly "?". A tail
                        // like "1?" passes the contains test but yields false, so nothing changes.
                        val isOn =
                            response.split("VG173:")[1].trim() == "?"
                        // acStatus is written only while keyPressStatus is false, and only to
                        // record an on reading.
                        if (!vm.acStatus.value.keyPressStatus &&
                            isOn
                        ) {
                            vm.acStatus.value = CustomRemoteData(isOn)
                        }
                    }
                }
            }
        }

    }
}
