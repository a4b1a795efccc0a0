/*
 * Sets the fragment as the button's click listener after a one-second delay; cancelling the caller
 * during the delay leaves it unset.
 */
package app.plug.ui

import android.widget.Button
import kotlinx.coroutines.delay

class DelayedClickEnabler(
    private val button: Button,
    private val fragment: PlugSchedulerTabFragment
) {

    suspend fun enable() {
        delay(1000)
        button.setOnClickListener(fragment)
    }
}
