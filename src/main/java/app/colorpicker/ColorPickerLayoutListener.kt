/*
 * Sets the color picker's starting color and selector point once, after its first layout pass. The
 * listener unregisters itself and turns off clipping on the parent. If the view has a preference
 * name, it restores the color and selector coordinates saved in SharedPreferences under that name.
 * Otherwise it starts from the view's measured center. Both paths then run the same sequence of
 * calls on the view.
 */
package app.colorpicker

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Point
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.skydoves.colorpickerview.ColorPickerView
import e9.ColorApplyRunnable
import kotlin.jvm.internal.y_2

class ColorPickerLayoutListener(val view: ColorPickerView) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removing the listener first keeps the restore from running again on later layout passes.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Turning off the parent's clipping lets this view draw past its own bounds.
        if (view.parent != null && view.parent is ViewGroup) {
            (view.parent as ViewGroup).clipChildren = false
        }

        var color: Int

        if (view.preferenceName != null) {
            val preferences: SharedPreferences = view.Z0.a
            // Restores the saved color and selector position
            if (view.preferenceName != null) {
                val preferenceName = view.preferenceName
                view.setPureColor(preferences.getInt("${preferenceName}_COLOR", Color.WHITE))

                // Measured sizes are valid here because the callback runs after layout. For
                // example, a 400x300 view falls back to (200, 150) when no selector position is
                // stored.
                val defaultPoint =
                    Point(view.measuredWidth / 2, view.measuredHeight / 2)

                // Keys are the preference name plus a suffix, so the name "bg" reads bg_COLOR,
                // bg_SELECTOR_X and bg_SELECTOR_Y.
                val tempPoint = Point(
                    preferences.getInt("${preferenceName}_SELECTOR_X", defaultPoint.x),
                    preferences.getInt("${preferenceName}_SELECTOR_Y", defaultPoint.y)
                )

                val P = Point(tempPoint.x, tempPoint.y)

                color =
                    preferences.getInt("${preferenceName}_COLOR", Color.WHITE)
                view.b_3 = color
                view.a = color
                view.c = Point(P.x, P.y)
                view.g(P.x, P.y)
                view.c(view.color, false)
                view.e(view.c)
            }
            // -1 marks a missing color here, so the runnable is posted only when a color is
            // stored. Color.WHITE is also -1 as an int, so a stored white skips the post as well.
            color =
                preferences.getInt("${view.preferenceName}_COLOR", -1)
            if (view.d.drawable is AcConfigurationHost && color != -1) {
                // Posting defers the color application until the view's message queue runs, after
                // this layout callback has returned.
                view.post(ColorApplyRunnable(view, color, 1))
            }

        } else {
            // No saved state: start from the center of the view
            val P = Point(view.measuredWidth / 2, view.measuredHeight / 2)
            val PP = y_2.P(view, P)

            color = view.d(PP.x, PP.y)
            view.b_3 = color
            view.a = color

            view.c = Point(PP.x, PP.y)
            view.g(PP.x, PP.y)
            view.c(view.color, false)
            view.e(view.c)
        }
    }

}
