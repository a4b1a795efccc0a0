package app.stabilizer

import app.model.BottomSheetSelectionItem
import app.state2.ManufactureState
import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment

class RemoteConfigSelectedHandler(
    val fragment: StabilizerAcRemoteConfigurationFragment
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        val name = item.title
        fragment.binding.etManufacturer.setText(name)

        val viewModel = fragment.stabilizerViewModel
        viewModel.selectManufactureById(1, item.id)

        // The session and state are cleared before the command is sent, so replies are read
        // against a fresh session.
        viewModel.getRemoteSession().reset()
        viewModel.updateState(ManufactureState.Empty)
        // For a device ID of "D1", the topic is "VG991:D1/all.tx".
        val powerTopic = "VG991:" + viewModel.getSelectedDevice().deviceId + "/all.tx"
        viewModel.sendRawCommand(powerTopic)
        viewModel.stopSubscribeNousData()
    }
}
