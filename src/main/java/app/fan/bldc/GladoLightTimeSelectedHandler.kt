package app.fan.bldc

import app.service.CommonUtils
import com.lorriro.smart.view.fan.bldc.BldcGladoFanLightCreateScheduleFragment

class GladoLightTimeSelectedHandler(private val fragment: BldcGladoFanLightCreateScheduleFragment) :
    Function1<Int, Unit> {
    override fun invoke(it: Int) {
        // One Int is used as the hex colour code, the stored colour, and the adapter's selected
        // position.
        fragment.colorCode = CommonUtils.colorToHex(it)
        fragment.lightColor = it
        fragment.colorAdapter.setSelectedPosition(it)
        fragment.colorAdapter.setColumnCount(5)
    }
}
