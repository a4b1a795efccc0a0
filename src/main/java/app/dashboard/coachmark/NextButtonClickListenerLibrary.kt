/*
 * Advances the dashboard coach-mark tour by one target per Next click. The counter and enable flag
 * sit in Ref holders so other listeners can share them. A click while the flag is false does
 * nothing. Each accepted click disables Next and re-enables it a second later.
 */
package app.dashboard.coachmark

import android.view.View
import android.widget.Button
import app.base.BaseDashboardStatusFragment
import app.base.BaseDashboardStatusFragment.NextTargetAction
import androidx.lifecycle.lifecycleScope
import com.lorriro.smartv2.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The branch of [NextButtonClickListener] that no caller constructs (mode 2 and above: the generic dashboard
 * tour), moved here verbatim: it launches BaseDashboardStatusFragment.NextTargetAction, which stands nowhere.
 * This file stays out of the build.
 */
class NextButtonClickListenerLibrary(
    val nextEnabled: Ref.BooleanRef,
    val currentIndex: Ref.IntRef,
    val host: BaseDashboardStatusFragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            else -> {
                val dashboard = BaseDashboardStatusFragment.NO_ANIMATION
                if (nextEnabled.element) {
                    // The index is incremented before any check, so the comparisons below see the
                    // target being moved to.
                    val nextIndex = ++currentIndex.element
                    nextEnabled.element = false
                    val targetCount = host.targets.size
                    val stepIndex = nextIndex
                    // With 3 targets, reaching index 2 turns Next into Finish and hides Skip (8 is
                    // View.GONE). Reaching index 3, past the last target, launches
                    // NextTargetAction and marks the coach mark hidden.
                    if (stepIndex != targetCount - 1) {
                        if (currentIndex.element == host.targets.size) {
                            host.lifecycleScope.launch(block = NextTargetAction(host, null))
                            host.coachMarkVisible = false
                        }
                    } else {
                        host.coachMarkLayoutView.findViewById<Button>(R.id.next).text =
                            host.getString(R.string.finish)
                        host.coachMarkLayoutView.findViewById<View>(R.id.skip).visibility =
                            8
                    }
                    // coachMark.next() is called on every accepted click, including the final one.
                    host.coachMark?.next()
                    android.os.Handler(android.os.Looper.getMainLooper())
                        .postDelayed(NextEnableRunnable(nextEnabled, 2), 1000L)
                }
            }
        }
    }
}
