package app.product.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.VideoView
import com.lorriro.smartv2.R
import kotlin.jvm.internal.Ref
import app.dashboard.coachmark.DemoInverterStatusFragment

/**
 * Click listener shared by several screens. [kind] 0 and 1 pause an instruction
 * video and swap the pause button for the play button; any other value advances
 * the coach mark tour of the fragment passed as [owner].
 */
class CoachMarkClickListener(
    val target: Any?,
    val counter: Any?,
    val owner: Any?,
    val kind: Int,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                // For kinds 0 and 1 target must be the VideoView, counter the pause ImageView and
                // owner the play ImageView, or these casts throw.
                val videoView = target as VideoView
                val pauseButton = counter as ImageView
                val playButton = owner as ImageView

                videoView.pause()
                pauseButton.setVisibility(View.GONE)
                playButton.setVisibility(View.VISIBLE)
            }
            1 -> {
                val videoView = target as VideoView
                val pauseButton = counter as ImageView
                val playButton = owner as ImageView

                videoView.pause()
                pauseButton.setVisibility(View.GONE)
                playButton.setVisibility(View.VISIBLE)
            }
            else -> {
                // Any other kind expects a BooleanRef gate, an IntRef index and the
                // DemoInverterStatusFragment; a click while the gate is false does nothing.
                val isNextPressed = target as Ref.BooleanRef
                val currentCoachMarkIndex = counter as Ref.IntRef
                val fragment = owner as DemoInverterStatusFragment

                if (isNextPressed.element) {
                    currentCoachMarkIndex.element++

                    val isFinishIndication = currentCoachMarkIndex.element == fragment.targets.size - 1
                    val isLastStepCompleted = currentCoachMarkIndex.element == fragment.targets.size

                    // Closed before showNext so further taps are ignored until the delayed post
                    // reopens it.
                    isNextPressed.element = false

                    if (isFinishIndication){
                        val nextButton = fragment.coachMarkLayoutView.findViewById<Button>(R.id.next)
                        nextButton.text = fragment.getString(R.string.finish)
                        fragment.coachMarkLayoutView.findViewById<Button>(R.id.skip).visibility = View.GONE
                    }else if (isLastStepCompleted){
                        fragment.coachMarkVisible = false
                        fragment.viewModel.dismissCoachmark()
                    }

                    fragment.coachMarkBuilder?.next()
                    // Accept the next click only after a short delay
                    val handler = Handler(Looper.getMainLooper())
                    // Runs on the main looper after 1000 ms.
                    handler.postDelayed({
                        isNextPressed.element = true
                    }, 1000)
                }
            }
        }
    }
}
