/*
 * Runs a coach mark tour over the dashboard. showCoachMark builds and starts the tour over
 * getCoachTargets. It wires the overlay's skip button to close the tour and its next button to
 * advance it, relabelling next as done on the last step. The dashboard ViewModel comes from the
 * activity scope and reaches the base class through getDashboardViewModel.
 */
package app.fragments

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import androidx.fragment.app.activityViewModels
import app.dashboard2.BldcFanDashboardViewModel
import coachmark.CoachMarkManager
import com.lorriro.smartv2.R
import demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel

class TutorialFragment : HiltTutorialFragment() {

	/**
	 * Scoped to the host activity, so other fragments of that activity share this instance.
	 */
	val viewModel: DemoBldcFanDashboardViewModel by activityViewModels()

	companion object{
		 const val INITIAL_INDEX = 0
	}

	override fun getDashboardViewModel(): BldcFanDashboardViewModel = viewModel


	override fun showCoachMark() {
		val builder = CoachMarkManager.Builder(requireActivity())
			.apply {
				setTargets(getCoachTargets())
				setDismissOnTouch()
				duration = 500L
				// A factor of 2.0 makes the easing slow down more sharply toward the end than the
				// default factor of 1.0.
				interpolator = DecelerateInterpolator(2.0f)
			}
		coachMark = builder.build()
		coachMark?.start()

		// Shared between clicks of the next button
		var currentStep = 0
		var isFirstStep = true

		val nextClickListener = View.OnClickListener { view ->
			if (isFirstStep) {
				isFirstStep = false
			}
			currentStep++
			if (coachMark?.hasNext() == true) coachMark?.next() else hideCoachMark()
			// Checked again after moving, so the label describes the step now shown: next while
			// another step follows, done when the current one is the last.
			if(coachMark?.hasNext() == true){
				(view as Button).text = getString(R.string.next)
			}else{
				(view as Button).text = getString(R.string.done)
			}
		}

		val skipClickListener = View.OnClickListener {
			hideCoachMark()
		}

		// The skip and next buttons stand on the coach mark's overlay (coachMarkLayoutView), not on this fragment's view.
		coachMarkLayoutView.findViewById<Button>(R.id.skip).setOnClickListener(skipClickListener)
		coachMarkLayoutView.findViewById<Button>(R.id.next).setOnClickListener(nextClickListener)
	}

}
