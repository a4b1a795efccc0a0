/*
 * Wraps dismissing the details fragment's dialog as a no-argument function.
 */
package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment

class DismissDialogAction(
    private val fragment: TalviZoDetailsFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.dialog.dismiss()
    }
}
