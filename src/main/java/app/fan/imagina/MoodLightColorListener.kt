/*
 * Splits a picked ARGB color into its red, green and blue bytes, drops alpha, and sends them to
 * the fan; for example, 0xFF3366CC sends [51, 102, 204].
 */
package app.fan.imagina

import android.graphics.Color
import com.lorriro.smart.view.fan.imagina.ImaginaMoodLightFragment

class MoodLightColorListener(private val fragment: ImaginaMoodLightFragment) : (Int) -> Unit {
    override fun invoke(selectedColor: Int) {
        fragment.dashboardViewModel.sendColorToFan(
            intArrayOf(
                Color.red(selectedColor),
                Color.green(selectedColor),
                Color.blue(selectedColor)
            )
        )
    }
}
