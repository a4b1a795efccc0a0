package app.stabilizer

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.lorriro.smartv2.R

/**
 * Runs for 45 seconds and ticks about once a second.
 */
class DialogCountdownTimer(
    private val holder: TimerDialog,
    private val activity: Activity,
) : CountDownTimer(45000, 1000) {
    /**
     * When time runs out, this dismisses and runs the cancel callback, but only if the holder
     * allows it.
     */
    override fun onFinish() {
        if (holder.canDismiss) {
            holder.dialog.dismiss()
            holder.onCancelClick?.invoke()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Rounds down, so 44999 ms left shows as 44.
        val secondsRemaining = (millisUntilFinished / 1000).toInt()
        val timerText: TextView = holder.binding.tvTimer
        timerText.text =
            activity.getString(R.string.seconds_remaining, secondsRemaining.toString())
        secondsRemaining.toString()
    }

    /** No "learned" action pending: the close button lets the user leave at once. */
    fun showButtons() {
        holder.binding.ibClose.visibility = android.view.View.VISIBLE
    }

    /** A key is being learned: the dialog closes only through its action or the timer. */
    fun hideButtons() {
        holder.binding.ibClose.visibility = android.view.View.GONE
    }
}
