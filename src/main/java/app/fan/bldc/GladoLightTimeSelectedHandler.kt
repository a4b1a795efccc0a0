package app.fan.bldc

import app.service.CommonUtils
import com.lorriro.smart.view.fan.bldc.BldcGladoFanLightCreateScheduleFragment

class GladoLightTimeSelectedHandler(private val fragment: BldcGladoFanLightCreateScheduleFragment) :
    Function1<Int, Unit> {
    override fun invoke(it: Int) {
        // The picked colour becomes the hex colour code, the stored colour and the custom item's
        // colour (id 5), which is then the selected one.
        fragment.colorCode = CommonUtils.colorToHex(it)
        fragment.lightColor = it
        fragment.colorAdapter.updateColorForId(it)
        fragment.colorAdapter.selectItemById(5)
    }
}
