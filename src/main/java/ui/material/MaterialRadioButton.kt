package ui.material

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import attrs.StyledAttributes
import compat.ButtonCompat
import com.lorriro.smartv2.R
import kotlin.jvm.internal.y_2
import overlay.ThemeOverlays
import resources.ColorResources
import util.ByteUtils

/**
 * The context is wrapped in the theme overlay before reaching the superclass, so style attributes
 * resolve against the overlay.
 */
class MaterialRadioButton(context: Context, attr: AttributeSet?) : AppCompatRadioButton(
    ThemeOverlays.wrap(context, attr, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attr
) {
    private var useMaterialThemeColors: Boolean = false

    init {
        val themedContext = getContext()
        StyledAttributes.obtainStyledAttributes(themedContext, attr, ByteUtils.RADIO_BUTTON_ATTRS, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton).also {
            // A tint from attribute index 0 is applied only when it is set; index 1 holds the
            // theme-colors flag, which defaults to false.
            if (it.hasValue(0)) {
                ButtonCompat.setButtonTintList(this, ColorResources.getColorStateList(themedContext, it, 0))
            }
            useMaterialThemeColors = it.getBoolean(1, false)
            it.recycle()
        }
    }

    private var tintList: ColorStateList? = null
    private fun getMaterialThemeColorsTintList(): ColorStateList? {
        // The list is built once and cached, so later theme changes do not update it.
        if (tintList == null) {
            val colorControlActivated: Int = y_2.O(this, R.attr.colorControlActivated)
            val colorOnSurface: Int = y_2.O(this,R.attr.colorOnSurface)
            val colorSurface: Int = y_2.O(this, R.attr.colorSurface)
            // One color per state, each blended over the surface color
            intArrayOf(
                y_2.f0(1f, colorSurface, colorControlActivated),
                y_2.f0(0.54f, colorSurface, colorOnSurface),
                y_2.f0(0.38f, colorSurface, colorOnSurface),
                y_2.f0(0.38f, colorSurface, colorOnSurface)
            ).also {
                // Colors pair with ENABLED_CHECKED_STATES by position, so both arrays must keep
                // the same order.
                tintList = ColorStateList(ENABLED_CHECKED_STATES, it)
            }
        }
        return tintList
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()


        // An explicit button tint takes precedence, and theme colors apply only when no tint is
        // set.
        if (useMaterialThemeColors && ButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true)
        }
    }

    fun setUseMaterialThemeColors(useMaterialThemeColors: Boolean) {
        this.useMaterialThemeColors = useMaterialThemeColors
        if (useMaterialThemeColors) {
            ButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList())
        } else {
            // Passing null clears any tint, including one set from XML.
            ButtonCompat.setButtonTintList(this, null)
        }
    }

    companion object {
        /**
         * Rows are matched top to bottom, and the four rows cover every enabled/checked
         * combination.
         */
        private val ENABLED_CHECKED_STATES =
                arrayOf(
                        intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked))
    }

}
