/*
 * Onboarding fragment that shares the activity's dashboard view model, fills its switch list with
 * one option per distinct switch, and runs a coach mark whose next and skip buttons get their own
 * click listeners.
 */
package app.talvizo.ui

import android.view.animation.DecelerateInterpolator
import android.widget.Button
import androidx.fragment.app.activityViewModels
import app.dashboard.coachmark.NextButtonClickListener
import app.dashboard2.TalviZoDashboardViewModel
import app.talvizo.TalviZoStatusFragment
import click.ClickDispatcher
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel
import coachmark.CoachMarkManager
import kotlin.jvm.internal.Ref
import talvizo.Option

class TalviZoOnboardingFragment : InjectableOnboardingFragment() {
    companion object {
        const val INITIAL_STEP = 0
    }

    /**
     * Dashboard view model.
     */
    val viewModel: DemoTalviZoDashboardViewModel by activityViewModels()

    /**
     * Get dashboard view model.
     */
    override fun getDashboardViewModel(): TalviZoDashboardViewModel = viewModel

    override fun refreshSwitchList() {
        /**
         * Refresh switch list with one item per switch id.
         */
        switchAdapter.run {
            // addedIds remembers ids already emitted. Because it is checked inside the mapping,
            // the order of nodes decides whose icon and nickname are used.
            val addedIds = mutableSetOf<Int>()
            val tabItems = viewModel.nodes
                .mapNotNull {
                    // Example: nodes with switch ids 3, 3, null, 5 yield options for 3 and 5. Null
                    // nodes and null ids produce no option, and a null nickname becomes an empty
                    // label.
                    val switchId = it?.switchId
                    if (switchId != null && !addedIds.contains(switchId)) {
                        addedIds.add(switchId)
                        Option(
                            code = switchId,
                            iconId = getRoomIconRes(it.switchIcon),
                            label = it.switchNickName ?: ""
                        )
                    } else {
                        null
                    }
                }
                .toMutableList()
            // Clearing and refilling keeps the adapter's own list object, and notifyDataSetChanged
            // then redraws every row.
            items.run {
                clear()
                addAll(tabItems)
            }
            notifyDataSetChanged()
        }
    }

    override fun showCoachMark() {
        val builder = CoachMarkManager.Builder(requireActivity())
        builder.setTargets(getCoachTargets())
        builder.setDefaultBackground()
        builder.duration = 500L
        builder.interpolator = DecelerateInterpolator(2f)
        val helper = builder.build()
        // Stored on the fragment before start, so it holds a reference to the running helper.
        coachMark = helper
        helper.start()

        // Mutable boxes shared with the next listener. The step starts at 0 and the attach flag at
        // true, and changes the listener makes stay visible through these references.
        val stepRef = Ref.IntRef()
        val attachCoachMarkViewRef = Ref.BooleanRef().apply { element = true }

        /**
         * Next button click listener.
         */
        val nextListener = NextButtonClickListener(
            attachCoachMarkViewRef,
            stepRef,
            this,
            1
        )

        /**
         * Skip button click listener.
         */
        val skipListener = ClickDispatcher(this, 5)

        // Both buttons must exist in coachMarkLayoutView; a missing id makes findViewById return
        // null, and this call then throws.
        coachMarkLayoutView.findViewById<Button>(R.id.skip).setOnClickListener(skipListener)
        coachMarkLayoutView.findViewById<Button>(R.id.next).setOnClickListener(nextListener)
    }
}
