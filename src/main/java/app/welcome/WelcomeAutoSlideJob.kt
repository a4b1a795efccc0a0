/*
 * Advances the welcome activity's titleView one item every 3000 ms until the given scope stops
 * being active.
 */
package app.welcome

import com.lorriro.smart.view.welcome.WelcomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Class that encapsulate the logic for automatically swipe the welcome pages.
 */
class WelcomeAutoSlideJob(private val activity: WelcomeActivity) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(3000)
            // Item 2 wraps back to 0, so the items cycle 0, 1, 2, 0.
            if (activity.binding.titleView.currentItem == 2) {
                activity.binding.titleView.setCurrentItem(0)
            } else {
                activity.binding.titleView.setCurrentItem(activity.binding.titleView.currentItem + 1)
            }
        }
    }
}
