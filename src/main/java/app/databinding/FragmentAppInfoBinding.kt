/*
 * Holds the version and build-number text views, their labels and their two card backgrounds under
 * a ConstraintLayout root. Every view comes ready-made from the caller, and the root is returned
 * only through getRoot.
 */
package app.databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of fragment_app_info; AppInfoFragment builds it with named arguments. */
class FragmentAppInfoBinding(
    root: ConstraintLayout,
    val appVersionBackground: CardView,
    val buildNumberBackground: CardView,
    val appVersionText: AppCompatTextView,
    val appVersionLabel: AppCompatTextView,
    val buildNumberLabel: AppCompatTextView,
    val buildNumberText: AppCompatTextView
) : ViewBinding {
    private val rootView = root

    override fun getRoot(): ConstraintLayout = rootView
}
