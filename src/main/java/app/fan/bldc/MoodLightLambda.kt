/*
 * One-argument function object that converts a colour integer to a hex string with CommonUtils and
 * sends it to the fragment as a mood command.
 */
package app.fan.bldc

import app.service.CommonUtils
import com.lorriro.smart.view.fan.bldc.BldcGladoFanMoodLightFragment
import kotlin.jvm.internal.Lambda

class MoodLightLambda(val fragment: BldcGladoFanMoodLightFragment) :
    Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        val hex = CommonUtils.colorToHex((value as Number).toInt())
        fragment.sendMoodCommand(hex)
        return Unit
    }
}
