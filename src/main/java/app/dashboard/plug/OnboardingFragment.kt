/*
 * Runs the plug dashboard's onboarding coach mark. It builds a CoachMarkManager over the coach
 * targets, starts it, then wires the overlay's skip and next buttons.
 */
package app.dashboard.plug

import android.view.animation.DecelerateInterpolator
import android.widget.Button
import androidx.fragment.app.activityViewModels
import app.dashboard2.PlugDashboardViewModel
import app.plug.ui.PlugStatusFragment
import app.ui.adapter.ClickDispatchListener2
import coachmark.CoachMarkManager
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel
import kotlin.jvm.internal.Ref

class OnboardingFragment : PlugStatusFragment() {

    companion object {
        const val INITIAL_STEP = 0
    }

    /**
     * Scoped to the host activity, so every fragment of that activity shares this instance.
     */
    val viewModel: DemoPlugDashboardViewModel by activityViewModels()
    /**
     * The parent class reads the dashboard state through this override, which yields the shared
     * demo view model.
     */
    override fun getDashboardViewModel(): PlugDashboardViewModel {
        return viewModel
    }

    override fun showCoachMark() {
        val coachMarkManagerBuilder = CoachMarkManager.Builder(requireActivity())
        with(coachMarkManagerBuilder) {
            setTargets(getCoachTargets())
            setDefaultBackground()
            // Each coach mark transition lasts 500 ms and decelerates with factor 2.
            duration = 500
            interpolator = DecelerateInterpolator(2f)
        }

        coachMark = coachMarkManagerBuilder.build()
        // The overlay must exist before its buttons are looked up below, so the coach mark is
        // built and started first.
        coachMark?.start()

        // The next-button listener shares a "first click" flag and a step counter
        val clickActionListener =  ClickActionListener(Ref.BooleanRef().also { it.element = true }, Ref.IntRef(), this, 0)

        val skip = ClickDispatchListener2(this, 5)


        // The skip and next buttons stand on the coach mark's overlay (coachMarkLayoutView), not on this fragment's view.
        coachMarkLayoutView.findViewById<Button>(R.id.skip).setOnClickListener(skip);
        // The next listener starts at step 0, with its first-click flag true.
        coachMarkLayoutView.findViewById<Button>(R.id.next).setOnClickListener(clickActionListener);

    }
}
