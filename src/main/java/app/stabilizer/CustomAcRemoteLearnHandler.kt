/*
 * Handles a key press in learn mode, for any id except null and the reset key. It starts learning
 * that key in a background coroutine, then at once shows the learning dialog. The dialog's timer
 * is visible and its positive button is disabled. A positive click goes to LearnKeyCallback and
 * timer expiry goes to ResetStateAction; cancel has no handler.
 */
package app.stabilizer

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorriro.smart.view.stabilizer.StabilizerCustomAcRemoteFragment
import com.lorriro.smartv2.R
import app.databinding.CalculatorEnquiryBinding
import app.viewmodel.InitLearnKeyContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import stabilizer2.RemoteButton

public class CustomAcRemoteLearnHandler constructor(val fragment: StabilizerCustomAcRemoteFragment) :
    (RemoteButton) -> Unit {
    public override fun invoke(data: RemoteButton) {
        val id: Int? = data.id
        if (id != null && id != 31) {  // Not the reset button
            // Start learning the key in the background
            fragment.acRemoteViewModel.also { vm ->
                CoroutineScope(Dispatchers.IO).launch {
                    // The scope is built here on the IO dispatcher rather than taken from the
                    // fragment, so the fragment's lifecycle does not cancel this work.
                    InitLearnKeyContinuation(vm, id).execute()
                }
            }
            // Show the learning dialog with its timer
            fragment.dialog.apply {
                val dialogMessage = fragment.getString(R.string.learn_key)
                val drawableResId: Int? = R.drawable.img_custom_remote_learning
                binding.let { dlg: CalculatorEnquiryBinding ->
                    dlg.btnPositive.text = dialogMessage
                    val imageView = dlg.imageView as AppCompatImageView
                    imageView.visibility = if (drawableResId == null) View.GONE else View.VISIBLE
                    if (drawableResId != null) {
                        imageView.setImageResource(drawableResId)
                    }
                    (dlg.tvTimer as AppCompatTextView).visibility = View.VISIBLE
                    // The positive button starts disabled; nothing in this handler re-enables it.
                    dlg.btnPositive.isEnabled = false
                }
                onPositiveClick = LearnKeyCallback(fragment)
                onCancelClick = null
                onTimerFinished = ResetStateAction(fragment)
                // All three callbacks are assigned before show, so the dialog never appears with
                // stale handlers from an earlier use.
                dialog.show()
            }
        }
    }
}
