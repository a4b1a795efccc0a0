/*
 * Closes both of the fragment's dialogs, then pops the fragment off the back stack.
 */
package app.base

import androidx.navigation.fragment.findNavController

class DismissAndNavigateAction(private val fragment: BaseSmartSettingsFragment<*>): () -> Unit {
    override fun invoke() {
        fragment.progressDialog.dismiss()
        fragment.vgDialog.dismiss()
        fragment.findNavController().popBackStack()
    }
}
