/*
 * Re-enables the coach-mark next button after the delay that NextButtonClickListener posts, by
 * setting the shared flag back to true.
 */
package app.dashboard.coachmark

import app.base.BaseDashboardStatusFragment
import app.talvizo.ui.TalviZoOnboardingFragment
import kotlin.jvm.internal.Ref

class NextEnableRunnable(val nextEnabled: Ref.BooleanRef, val mode: Int) :
    Runnable {
    override fun run() {
        // Every mode sets the same flag to true; the mode only chooses which host class's constant
        // is read first.
        when (mode) {
            0 -> {
                val firstStep = DemoInverterStatusFragment.FIRST_STEP
                nextEnabled.element = true
            }
            1 -> {
                val initialStep = TalviZoOnboardingFragment.INITIAL_STEP
                nextEnabled.element = true
            }
            else -> {
                val dashboard = BaseDashboardStatusFragment.NO_ANIMATION
                nextEnabled.element = true
            }
        }
    }
}
