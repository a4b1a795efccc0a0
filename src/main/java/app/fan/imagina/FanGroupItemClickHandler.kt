package app.fan.imagina

import app.devices.FanGroupItem
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import com.lorriro.smartv2.R

/**
 * Handles a user tap on a group card. If the group has at least one fan and an
 * id, it opens the group's fan dashboard by id + display name; a group without
 * fans shows the "no fans available" message instead.
 */
class FanGroupItemClickHandler(
    private val fragment: ImaginaFanGroupFragment,
) : (FanGroupItem) -> Unit {
    override fun invoke(item: FanGroupItem) {
        // A group with fans but a null groupId does nothing and shows no toast.
        if (item.fanCount > 0) item.groupId?.let {
            fragment.navigateToFanDashboard(it, item.groupName.toString())
        }
        else fragment.showToast(fragment.getString(R.string.no_fans_available))
    }
}
