/*
 * Runs a coach mark tour using the demo dashboard view model held by the host activity.
 * showCoachMark() builds and starts the tour, then wires Skip and Next buttons whose handlers
 * share the index and enabled flag captured in that call. Next moves forward one target per click
 * and stops the tour after the last one. Skip jumps to the last target, so the following Next
 * click ends the tour.
 */
package app.heater.fragment

import android.view.animation.DecelerateInterpolator
import android.widget.Button
import androidx.fragment.app.activityViewModels
import coachmark.CoachMarkManager
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel
import heater.ui.HeaterDashboardViewModel

@AndroidEntryPoint
class OnboardingFragment : HiltFragmentBaseD() {
    private val demoViewModel: DemoHeaterDashboardViewModel by activityViewModels()

    /**
     * Supplies the activity-scoped demo instance wherever the base class asks for a
     * HeaterDashboardViewModel.
     */
    override val viewModel: HeaterDashboardViewModel get() = demoViewModel

    override fun showCoachMark() {
        coachMarkManager =
            CoachMarkManager.Builder(requireActivity()).apply {
                setTargets(getCoachTargets())
                setDefaultBackground()
                duration = 500
                // A factor of 2 makes each transition slow down more sharply toward its end than
                // the default factor of 1.
                interpolator = DecelerateInterpolator(2f)
            }.build()
        coachMarkManager.start()
        // Starts at the first target index and is changed only by the two click handlers below.
        var currentScreen: Int = DEFAULT_INDEX
        // Once cleared when the tour stops, it is never set again in this call, so later Next
        // clicks do nothing.
        var isNextButtonEnabled: Boolean = true
        coachMarkLayoutView.findViewById<Button>(R.id.skip).setOnClickListener { dis ->
            dis.apply {
                // Skip jumps straight to the last target instead of
                // ending the tour.
                currentScreen = coachMarkManager.targetCount() - 1
                coachMarkManager.showTargetByIndex(currentScreen)
            }
        }
        coachMarkLayoutView.findViewById<Button>(R.id.next).setOnClickListener { dis ->
            dis.apply {
                if (isNextButtonEnabled) {
                    val index = currentScreen
                    val length = coachMarkManager.targetCount() - 1
                    if (currentScreen < coachMarkManager.targetCount() - 1) {
                        currentScreen += 1
                    }
                    // Compares the index from before this click. With four targets (last index 3)
                    //, clicks show 1, 2 and 3, and the fourth click stops the
                    // tour.
                    if (index != length) {
                        coachMarkManager.showTargetByIndex(currentScreen)
                    } else {
                        isNextButtonEnabled = false
                        coachMarkManager.stop()
                    }
                }
            }
        }
    }
    companion object {
        const val DEFAULT_INDEX = 0
    }
}
