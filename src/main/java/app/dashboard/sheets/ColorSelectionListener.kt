/*
 * Stores each color chosen on the HSL picker in the fragment and tints its preview background by
 * multiply.
 */
package app.dashboard.sheets

import android.graphics.PorterDuff

class ColorSelectionListener(private val fragment: ColorPickerBottomSheetFragment) : com.madrapps.pikolo.listeners.SimpleColorSelectionListener() {
    override fun onColorSelected(color: Int) {
        fragment.selectedColor = color
        fragment.binding.cLabelView.background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }
}
