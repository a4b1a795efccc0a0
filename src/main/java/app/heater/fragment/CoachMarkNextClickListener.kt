/*
 * Steps the onboarding coach-mark tour forward by one target per accepted tap. The clickable flag
 * and the index sit in Ref boxes shared with whoever built the listener. An accepted tap clears
 * the flag, so later taps do nothing until something sets it back, and the flag is handed to the
 * task posted one second later.
 */
package app.heater.fragment

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import app.auth.MultiTask
import com.lorriro.smartv2.R
import kotlin.jvm.internal.Ref

internal class CoachMarkNextClickListener(private val isNextClickable: Ref.BooleanRef,
                                          private val currentIndex: Ref.IntRef,
                                          private val fragment: OnboardingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (isNextClickable.element) {
            currentIndex.element++
            isNextClickable.element = false
            // With 4 targets, the tap that reaches index 3 relabels next as finish and hides skip,
            // and the tap that reaches index 4 hides the tour and dismisses it through the view
            // model.
            if (currentIndex.element == fragment.targets.size - 1) {
                fragment.coachMarkLayoutView.findViewById<Button>(R.id.next).text = fragment.getString(R.string.finish)
                fragment.coachMarkLayoutView.findViewById<Button>(R.id.skip).visibility = View.GONE
            } else if (currentIndex.element == fragment.targets.size) {
                fragment.coachMarkVisible = false
                (fragment.viewModel as demo.viewmodel.dashboard.DemoHeaterDashboardViewModel).dismissCoachmark()
            }
            fragment.coachMarkManager?.next()
            Handler(Looper.getMainLooper()).postDelayed(
                MultiTask(
                    isNextClickable,
                    10
                ), 1000L
            )
        }
    }
}
