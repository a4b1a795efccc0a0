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
        val a = fragment
        val id: Int? = data.id
        // A null id or the reset key (31) opens no learning dialog.
        if (id != null && id != 31) {  // Not the reset button
            val keyId = id!!
            // Start learning the key in the background
            a.acRemoteViewModel.also { vm ->
                CoroutineScope(Dispatchers.IO).launch {
                    InitLearnKeyContinuation(vm, keyId).execute()
                }
            }
            // Show the learning dialog with its timer
            a.dialog.apply {
                val dialogMessage = a.getString(R.string.learn_key)
                val drawableResId: Int? = R.drawable.img_custom_remote_learning
                binding.let { dlg: CalculatorEnquiryBinding ->
                    dlg.btnPositive.text = dialogMessage
                    val imageView = dlg.imageView as AppCompatImageView
                    // The image is hidden only for a null drawable. With the fixed drawable above,
                    // it is always shown.
                    imageView.visibility = if (drawableResId == null) View.GONE else View.VISIBLE
                    if (drawableResId != null) {
                        imageView.setImageResource(drawableResId)
                    }
                    (dlg.tvTimer as AppCompatTextView).visibility = View.VISIBLE
                    // The positive button starts disabled, and nothing in this handler re-enables
                    // it.
                    dlg.btnPositive.isEnabled = false
                }
                // Callbacks are set before show() so they are in place for the first click, cancel
                // or timer finish.
                onPositiveClick = LearnKeyCallback(a)
                onCancelClick = null
                onTimerFinished = ResetStateAction(a)
                dialog.show()
            }
        }
    }
}
