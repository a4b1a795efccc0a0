/*
 * Drives the next button of a coach-mark walkthrough. Each accepted click advances a shared step
 * counter, relabels the button on the last target, dismisses the coach mark after it, and moves
 * the overlay on. A flag blocks further clicks until NextEnableRunnable re-enables it 1000 ms
 * later on the main looper. Modes 0 and 1 run the same steps against different host fragments.
 */
package app.dashboard.coachmark

import android.view.View
import android.widget.Button
import app.base.BaseDashboardStatusFragment
import app.talvizo.ui.TalviZoOnboardingFragment
import com.lorriro.smartv2.R
import kotlin.jvm.internal.Ref

/**
 * mode picks the host branch: 0 casts to DemoInverterStatusFragment, 1 to TalviZoOnboardingFragment,
 * anything else uses the base type. A mismatched host throws ClassCastException.
 */
class NextButtonClickListener(
    val nextEnabled: Ref.BooleanRef,
    val currentIndex: Ref.IntRef,
    val host: BaseDashboardStatusFragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val coachFragment = host as DemoInverterStatusFragment
                val firstStep = DemoInverterStatusFragment.FIRST_STEP
                // Clicks that arrive while the flag is false are dropped, which debounces the
                // button during the one-second wait.
                if (nextEnabled.element) {
                    val nextIndex = ++currentIndex.element
                    nextEnabled.element = false
                    val targetCount = coachFragment.targets.size
                    val stepIndex = nextIndex
                    // With 3 targets, the first click gives index 1 and just advances. The second
                    // click gives 2, the last target, so the button reads finish and skip hides.
                    // The third click gives 3, equal to the size, so the coach mark is dismissed.
                    if (stepIndex != targetCount - 1) {
                        if (currentIndex.element == coachFragment.targets.size) {
                            coachFragment.coachMarkVisible = false
                            (coachFragment).viewModel.dismissCoachmark()
                        }
                    } else {
                        (coachFragment).coachMarkLayoutView.findViewById<Button>(R.id.next).text =
                            coachFragment.getString(R.string.finish)
                        // Visibility 8 is View.GONE, so the skip button takes no space on the
                        // final step.
                        coachFragment.coachMarkLayoutView.findViewById<View>(R.id.skip).visibility =
                            8
                    }
                    (coachFragment).coachMarkBuilder?.next()
                    android.os.Handler(android.os.Looper.getMainLooper())
                        .postDelayed(NextEnableRunnable(nextEnabled, 0), 1000L)
                }
            }
            1 -> {
                val host = host as TalviZoOnboardingFragment
                val firstStep = TalviZoOnboardingFragment.INITIAL_STEP
                if (nextEnabled.element) {
                    val nextIndex = ++currentIndex.element
                    nextEnabled.element = false
                    val size = host.targets.size
                    val stepIndex = nextIndex
                    if (stepIndex != size - 1) {
                        if (currentIndex.element == host.targets.size) {
                            host.coachMarkVisible = false
                            host.viewModel.dismissCoachmark()
                        }
                    } else {
                        host.coachMarkLayoutView.findViewById<Button>(R.id.next).text =
                            host.getString(R.string.finish)
                        host.coachMarkLayoutView.findViewById<View>(R.id.skip).visibility =
                            8
                    }
                    // Mode 1 advances through the host's coachMark rather than coachMarkBuilder.
                    host.coachMark?.next()
                    android.os.Handler(android.os.Looper.getMainLooper())
                        .postDelayed(NextEnableRunnable(nextEnabled, 1), 1000L)
                }
            }
        }
    }
}
