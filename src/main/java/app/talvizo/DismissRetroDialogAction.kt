/*
 * Closes the dialog held by the details fragment when called as a no-argument function.
 */
package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment

/**
 * Dismisses the details fragment's dialog.
 */
internal class DismissRetroDialogAction(
    private val fragment: TalviZoDetailsFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.dialog.dismiss()
    }
}
