/*
 * Returns the insets with their system-window part consumed, so views further down receive none of
 * it.
 */
package app.dialog

import android.view.View
import android.view.WindowInsets

class ConsumeInsetsListener : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        return insets.consumeSystemWindowInsets()
    }
}
