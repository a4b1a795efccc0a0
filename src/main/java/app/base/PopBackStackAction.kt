/*
 * Pops the fragment's back stack and serves as a snackbar retry handler.
 */
package app.base

import androidx.navigation.fragment.findNavController

class PopBackStackAction(private val fragment: BaseSmartSettingsFragment<*>): () -> Unit  {
        override fun invoke() {
            fragment.findNavController().popBackStack()
        }
    }
