/*
 * Groups the views of one screen under a ConstraintLayout root, from the power card and speed knob
 * to the mode list and the LED, reverse-mode and label views. Nothing here looks views up: the
 * caller passes every view already found, and the object only hands them back through its
 * read-only properties and getRoot.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorriro.smart.view.custom.VgKnobView

/** View binding; its screen builds it with named arguments. */
class FanStatusBinding(
    clRoot: ConstraintLayout,
    val cgLed: Group,
    val clModeContainer: ConstraintLayout,
    val clPower: ConstraintLayout,
    val cvLeft: View,
    val cvPower: CardView,
    val cvRight: View,
    val fanSpeedKnob: VgKnobView,
    val ivConnectivity: ImageView,
    val ivLedInfo: AppCompatImageView,
    val ivLedMode: AppCompatImageView,
    val ivModeInfo: AppCompatImageView,
    val ivPower: AppCompatImageView,
    val ivProductInfo: ImageView,
    val ivReverseMode: AppCompatImageView,
    val ivReverseModeInfo: AppCompatImageView,
    val mask: View,
    val rvModeView: RecyclerView,
    val tvBoostLabel: AppCompatTextView,
    val tvLedLabel: AppCompatTextView,
    val tvLedOnOffStatus: AppCompatTextView,
    val tvMinLabel: AppCompatTextView,
    val tvReverseModeLabel: AppCompatTextView,
    val tvSpeedLabel: AppCompatTextView
) : ViewBinding {
    /**
     * clRoot is a plain constructor parameter, not a val, so the root is reachable only through
     * getRoot. Because every parameter type is non-null, Kotlin rejects a null view at
     * construction.
     */
    private val rootView = clRoot

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root's layout
     * type without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
