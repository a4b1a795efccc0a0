/*
 * Marks all system window insets as consumed for any view it listens on, so they go no further.
 */
package app.dialog

import android.view.View
import android.view.WindowInsets

class WindowInsetsConsumer : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        return insets.consumeSystemWindowInsets()
    }
}
