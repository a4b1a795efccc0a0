/*
 * Radio button that wraps its context in the Material theme overlay and can tint its button with
 * colors from the theme. The constructor applies any explicit buttonTint and reads the
 * useMaterialThemeColors flag. onAttachedToWindow applies the theme tint only when that flag is on
 * and no tint is set yet. The theme tint list is built once on first use, then cached, and maps
 * the four enabled and checked combinations to colors layered over the surface color.
 */
package ui.material

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import com.google.android.material.internal.ThemeEnforcement
import androidx.core.widget.CompoundButtonCompat
import com.lorriro.smartv2.R
import com.google.android.material.color.MaterialColors
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import com.google.android.material.resources.MaterialResources

class MaterialRadioButton(context: Context, attr: AttributeSet?) : AppCompatRadioButton(
    MaterialThemeOverlay.wrap(context, attr, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attr
) {
    private var useMaterialThemeColors: Boolean = false

    init {
        // getContext returns the wrapped context, so styled attributes resolve against the overlay
        // theme.
        val themedContext = getContext()
        ThemeEnforcement.obtainStyledAttributes(themedContext, attr, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton).also {
            // The buttonTint attribute is applied only when it is set; the useMaterialThemeColors
            // flag defaults to false.
            if (it.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
                CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, it, R.styleable.MaterialRadioButton_buttonTint))
            }
            useMaterialThemeColors = it.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false)
            it.recycle()
        }
    }

    /**
     * Cached theme tint. It is built once and not rebuilt if the theme changes later.
     */
    private var tintList: ColorStateList? = null
    private fun getMaterialThemeColorsTintList(): ColorStateList? {
        if (tintList == null) {
            val colorControlActivated: Int = MaterialColors.getColor(this, R.attr.colorControlActivated)
            val colorOnSurface: Int = MaterialColors.getColor(this, R.attr.colorOnSurface)
            val colorSurface: Int = MaterialColors.getColor(this, R.attr.colorSurface)
            // One color per state, each blended over the surface color
            intArrayOf(
                MaterialColors.layer(colorSurface, colorControlActivated, 1f),
                MaterialColors.layer(colorSurface, colorOnSurface, 0.54f),
                MaterialColors.layer(colorSurface, colorOnSurface, 0.38f),
                MaterialColors.layer(colorSurface, colorOnSurface, 0.38f)
            ).also {
                // Colors pair with ENABLED_CHECKED_STATES row by row: enabled and checked gets the
                // full activated color, enabled and unchecked gets onSurface at 0.54, and both
                // disabled rows get onSurface at 0.38.
                tintList = ColorStateList(ENABLED_CHECKED_STATES, it)
            }
        }
        return tintList
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()


        // Because of the null check, a tint from buttonTint or one set before attach wins over the
        // theme colors.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true)
        }
    }

    /**
     * Passing false clears the button tint entirely, including one that came from buttonTint.
     */
    fun setUseMaterialThemeColors(useMaterialThemeColors: Boolean) {
        this.useMaterialThemeColors = useMaterialThemeColors
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList())
        } else {
            CompoundButtonCompat.setButtonTintList(this, null)
        }
    }

    companion object {
        /**
         * A negated attribute means that state must be absent. ColorStateList uses the first row
         * that matches, so these four rows cover every enabled and checked combination.
         */
        private val ENABLED_CHECKED_STATES =
                arrayOf(
                        intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked))
    }

}
