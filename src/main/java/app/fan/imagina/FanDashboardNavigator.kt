/*
 * Handles a tap on a fan list item. A paired fan triggers a dashboard data read and navigation to
 * the dashboard, with the fan name as the title argument. An unpaired fan does nothing. The view
 * model flag, the event and the device id are all set before navigation starts.
 */
package app.fan.imagina

import androidx.core.os.bundleOf
import app.devices.FanItem
import app.ui.state.DeviceEvent
import com.lorriro.smartv2.R

class FanDashboardNavigator(private val fragment: ImaginaFanListFragment) : Function1<FanItem, Unit> {
    public override fun invoke(item: FanItem) {
        if (item.isFanPaired) {
            fragment.viewModel.ignoreStateData = false
            fragment.viewModel.postCommunicationState(DeviceEvent.ReadDashboardData)
            fragment.viewModel.connectedDeviceId = item.pairId
            fragment.navigate(
                R.id.action_fragment_imagina_fan_to_fragment_imagina_fan_dashboard,
                bundleOf(Pair("title", item.fanName))
            )
        }
    }
}
