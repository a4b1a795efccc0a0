/*
 * Handles two kinds of click with one listener: kind 0 advances a tutorial's coach marks, and any
 * other kind reveals a playing video's pause button and schedules it to hide. The three untyped
 * fields are cast differently per kind, so each must hold the matching objects or the click throws
 * a ClassCastException.
 */
package app.fragments

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.VideoView
import androidx.lifecycle.lifecycleScope
import app.product.ui.hideViewDelayed
import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment
import com.lorriro.smartv2.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InstructionClickListener(@JvmField val target: Any, @JvmField val context: Any, @JvmField val extra:Any, @JvmField val kind:Int):View.OnClickListener{

    override fun onClick(v: View?) {
        when(kind) {
            0-> {
                val isNextButtonClickable = target as Ref.BooleanRef
                val currentTargetIndex = context as Ref.IntRef
                val fragment = extra as TutorialFragment
                // Clicks are ignored while the flag is false. It is cleared here and set back on
                // the main looper 1000 ms later, which limits advances to about one per second.
                if (isNextButtonClickable.element) {
                    ++currentTargetIndex.element
                    isNextButtonClickable.element = false // disable next button click
                    // With 3 targets, reaching index 2 relabels Next to Finish and hides Skip. The
                    // next click makes the index 3, hides the coach mark and dismisses it through
                    // the view model.
                    if (currentTargetIndex.element == fragment.targets.size - 1) {
                        fragment.coachMarkLayoutView.findViewById<Button>(R.id.next).text = fragment.getString(
                            R.string.finish)
                        fragment.coachMarkLayoutView.findViewById<View>(R.id.skip).visibility = View.GONE

                    } else if (currentTargetIndex.element == fragment.targets.size) {
                        fragment.coachMarkVisible = false
                        run {
                           fragment.viewModel.dismissCoachmark()
                        }
                    }
                    fragment.coachMark?.stop()
                    Handler(Looper.getMainLooper()).postDelayed({
                        isNextButtonClickable.element = true
                    }, 1000)
                }
            }else->{
                val videoView = target  as VideoView
                val fragment = context as ConfigurationInstructionFragment
                val btnPause = extra as  ImageView

                if (videoView.isPlaying) {
                    if (btnPause.visibility == View.GONE) {
                        btnPause.visibility = View.VISIBLE
                        // The launched job is stored in the fragment, replacing any earlier
                        // reference held there.
                        fragment.pendingJob = fragment.lifecycleScope.launch(Dispatchers.Main) {
                            hideViewDelayed(btnPause)
                        }
                    }
                }
            }
        }
    }

}
