/*
 * Demo status screen that runs the coach-mark walkthrough over the activity-scoped demo dashboard
 * view model. showCoachMark builds and starts the coach mark, stores it in coachMarkBuilder, then
 * wires the overlay's next and skip buttons. The next listener and its NextEnableRunnable share a
 * step counter and an enabled flag held in Ref boxes. This lets the counter persist across clicks
 * and lets the flag be reset after a delay.
 */
package app.dashboard.coachmark

import android.view.animation.DecelerateInterpolator
import android.widget.Button
import androidx.fragment.app.createViewModelLazy
import app.dashboard2.InverterDashboardViewModel
import click.ClickDispatcher
import coachmark.CoachMarkManager
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoInverterDashboardViewModel
import kotlin.jvm.internal.Ref

class DemoInverterStatusFragment : BaseHiltFragmentG() {
    val viewModel by createViewModelLazy(DemoInverterDashboardViewModel::class,
            storeProducer = { requireActivity().viewModelStore },
            extrasProducer = { requireActivity().defaultViewModelCreationExtras },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override val dashboardViewModel: InverterDashboardViewModel
        get() {
            return viewModel
        }

    companion object {
        @JvmField
        val FIRST_STEP = 0
    }

    /**
     * Targets come from getCoachTargets(). A touch dismisses the coach mark, and each transition
     * lasts 500 ms with a decelerate interpolator of factor 2.
     */
    override fun showCoachMark() {
        val builder = CoachMarkManager.Builder(requireActivity())
        builder.setTargets(getCoachTargets())
        builder.setDismissOnTouch()
        builder.duration = 500L
        builder.interpolator = DecelerateInterpolator(2f)
        val coachMark = builder.build()
        // Kept on the fragment so NextButtonClickListener can advance it with
        // coachMarkBuilder?.next().
        coachMarkBuilder = coachMark
        coachMark.start()

        // initialize the button listeners here
        val currentIndex = Ref.IntRef()
        val nextEnabled = Ref.BooleanRef()
        // Starts enabled so that the first next click is accepted without waiting.
        nextEnabled.element = true
        // Mode 0 selects the DemoInverterStatusFragment branch of the listener.
        val nextListener = NextButtonClickListener(
                nextEnabled,
                currentIndex,
                this,
                0
        )

        val skipListener = ClickDispatcher(this, 4)
        coachMarkLayoutView.findViewById<Button>(R.id.skip).setOnClickListener(skipListener)
        coachMarkLayoutView.findViewById<Button>(R.id.next).setOnClickListener(nextListener)
    }

}
