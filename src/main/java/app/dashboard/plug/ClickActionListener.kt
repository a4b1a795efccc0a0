/*
 * Routes a click by type. Types 0 and 1 step a coach-mark walk-through, and every other type
 * selects a list item and passes it to its holder's callback. The walk-through branches share a
 * boolean gate and an index with their creator through Ref objects. Each accepted click clears the
 * gate, and a DelayedEnableRunnable posted to the main looper sets it back after 1000 ms, so
 * further clicks in that second are ignored. Listeners built on the same Ref instances advance one
 * common index.
 */
package app.dashboard.plug

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import app.dashboard3.DemoStabilizerOnboardingFragment
import app.devices.BreezeItem
import app.fan.imagina.BreezeAdapter
import com.lorriro.smartv2.R
import kotlin.jvm.internal.Ref

/**
 * The three untyped arguments are read according to type. 0 and 1 expect a BooleanRef, an
 * IntRef and an onboarding fragment. Any other value expects an item, its adapter and its view
 * holder. A wrong pairing throws ClassCastException on click.
 */
class ClickActionListener(private val isNextButtonClickable: Any, private val currentTargetIndex: Any, private val host: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val isNextButtonClickable = isNextButtonClickable as Ref.BooleanRef
                val currentTargetIndex = currentTargetIndex as Ref.IntRef
                val onboarding = host as OnboardingFragment
                // While the gate is false the whole click is dropped, and the index does not move.
                if (isNextButtonClickable.element) {
                    currentTargetIndex.element++
                    onboarding.apply {
                        isNextButtonClickable.element = false
                        // For example, with 4 targets the index reaching 3 (the last target)
                        // relabels next as finish and hides skip. Reaching 4 (one past the end)
                        // hides the coach mark and resets the plug dashboard state.
                        if (currentTargetIndex.element == targets.size - 1) {
                            coachMarkLayoutView.findViewById<Button>(R.id.next).setText(getString(R.string.finish))
                            coachMarkLayoutView.findViewById<Button>(R.id.skip).visibility = View.GONE
                        } else if (currentTargetIndex.element == targets.size) {
                            onboarding.coachMarkVisible = false
                            onboarding.viewModel.resetPlugDashboardState()
                        }
                        // next() is called on every accepted click, including the one past the
                        // end. The safe call skips it while coachMark is null.
                        coachMark?.next()
                        // The gate is re-armed whichever branch ran above. The runnable ignores
                        // type, so passing it has no effect on the result.
                        Handler(Looper.getMainLooper()).postDelayed(
                            DelayedEnableRunnable(
                                isNextButtonClickable,
                                type
                            ), 1000
                        )
                    }
                }

            }
            // Follows the same steps as type 0 with a different host type. At the end it calls
            // dismissCoachmark, and it advances coachMarkHelper instead.
            1 -> {
                val isNextButtonClickable = isNextButtonClickable as Ref.BooleanRef
                val currentTargetIndex = currentTargetIndex as Ref.IntRef
                val onboarding = host as DemoStabilizerOnboardingFragment
                if (isNextButtonClickable.element) {
                    currentTargetIndex.element++
                    onboarding.apply {
                        isNextButtonClickable.element = false
                        if (currentTargetIndex.element == targets.size - 1) {
                            coachMarkLayoutView.findViewById<Button>(R.id.next).setText(getString(R.string.finish))
                            coachMarkLayoutView.findViewById<Button>(R.id.skip).visibility = View.GONE
                        } else if (currentTargetIndex.element == targets.size) {
                            onboarding.coachMarkVisible = false
                            onboarding.viewModel.dismissCoachmark()
                        }
                        coachMarkHelper?.next()
                        Handler(Looper.getMainLooper()).postDelayed(
                            DelayedEnableRunnable(
                                isNextButtonClickable,
                                type
                            ), 1000
                        )
                    }
                }
            }
            else -> {
                // Here the three constructor slots are reused as item, adapter and view holder, in
                // that order.
                val item = isNextButtonClickable as BreezeItem
                val adapter = currentTargetIndex as BreezeAdapter
                // Selection changes only when enableClick is true, but the holder's callback fires
                // either way if it is set.
                val holder = host as BreezeAdapter.BreezeViewHolder
                // Update the selected ID on click
                if (item.enableClick) adapter.setSelectedId(item.id)
                // Invoke the onItemClick callback
                holder.onItemClick?.invoke(item)
            }
        }
    }
}
