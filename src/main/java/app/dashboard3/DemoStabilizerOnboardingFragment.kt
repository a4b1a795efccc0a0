/*
 * Plugs the activity-scoped DeviceControlViewModel into the inherited status tab and replaces its
 * coach-mark tour. showCoachMark builds and starts a CoachMarkManager, stores it in
 * coachMarkHelper, then wires the skip and next buttons found in coachMarkLayoutView.
 */
package app.dashboard3

import android.view.animation.DecelerateInterpolator
import android.widget.Button
import androidx.fragment.app.activityViewModels
import app.dashboard2.StabilizerDashboardViewModel
import app.stabilizer.StabilizerStatusTabFragment
import app.dashboard.plug.ClickActionListener
import app.ui.adapter.ClickDispatchListener2
import coachmark.CoachMarkManager
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import demo.viewmodel.dashboard.DeviceControlViewModel
import kotlin.jvm.internal.Ref

@AndroidEntryPoint
class DemoStabilizerOnboardingFragment : StabilizerStatusTabFragment(){

    val viewModel: DeviceControlViewModel by activityViewModels()

    override fun createDashboardViewModel(): StabilizerDashboardViewModel {
        return viewModel
    }

    override fun showCoachMark() {
        coachMarkHelper = CoachMarkManager.Builder(requireActivity())
            .apply {
                setTargets(getCoachTargets())
                setDismissOnTouch()
                duration = 500
                interpolator = DecelerateInterpolator(2f)
            }.build()
            .also { it.start() }

        // Setup buttons; the next-button handler keeps its state in these shared refs
        val stepIndex = Ref.IntRef()
        val isFirstStep = Ref.BooleanRef()
        // The next handler holds these refs rather than copies, so it sees true on its first press
        // and any step changes it makes persist between presses.
        isFirstStep.element = true
        val nextClick = ClickActionListener(isFirstStep, stepIndex, this, 1)
        // Skip and next are looked up in coachMarkLayoutView each time the tour is shown, so every
        // call attaches fresh listeners with fresh step state.
        val skipClick = ClickDispatchListener2(this, kind = 6)

        coachMarkLayoutView.findViewById<Button>(R.id.skip).setOnClickListener(skipClick)
        coachMarkLayoutView.findViewById<Button>(R.id.next).setOnClickListener(nextClick)
    }

}
