/*
 * Waits one second on the calling coroutine, then sets the given fragment as the button's click
 * listener, so clicks only reach it after that pause.
 */
package app.stabilizer

import android.widget.Button
import kotlinx.coroutines.delay

class DisableButtonJob(private val button: Button, private val clickListener: StabilizerSchedulerFragment) {

    suspend fun run() {
        delay(1000L)
        button.setOnClickListener(clickListener)
    }
}
