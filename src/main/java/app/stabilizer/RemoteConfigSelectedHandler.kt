package app.stabilizer

import app.model.BottomSheetSelectionItem
import app.state2.ManufactureState
import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment

class RemoteConfigSelectedHandler(
    val fragment: StabilizerAcRemoteConfigurationFragment
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        // Type 1 marks the search hint row added by buildManufacturerItems; selecting it is
        // ignored.
        if (item.type == 1) return
        val name = item.title
        fragment.binding.etManufacturer.setText(name)

        val viewModel = fragment.stabilizerViewModel
        viewModel.selectManufactureById(1, item.id)

        // The state is reset before the command is sent (Empty starts the 30 s download timeout
        // and the 0 % status), so replies are read against a fresh download.
        viewModel.updateState(ManufactureState.Empty)
        // The unit downloads the manufacturer's whole model file: for manufacturer 12 the
        // command is "VG991:12/all.tx".
        val powerTopic = "VG991:" + viewModel.selectedManufacture.id + "/all.tx"
        viewModel.sendRawCommand(powerTopic)
        viewModel.stopSubscribeNousData()
        // The unit reports the download's progress (VG991:<percent>) on the info channel.
        viewModel.infoCommunicationHelper.resume()
    }
}
