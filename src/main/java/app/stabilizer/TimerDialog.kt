/*
 * Builds a non-cancelable dialog with a countdown from the stabilizer_dialog_with_timer layout and
 * exposes callbacks that the caller sets before showing it. The callbacks are read only when an
 * event fires, so they may be assigned after construction. Showing the dialog starts the timer and
 * hides its buttons when onPositiveClick is set, or shows them otherwise. The positive button runs
 * onPositiveClick and the close button dismisses directly; both paths end in the dismiss listener.
 * That listener runs onCancelClick if one is set. Otherwise, when canDismiss is true, it cancels
 * the timer and runs onTimerFinished.
 */
package app.stabilizer

import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CalculatorEnquiryBinding
import com.lorriro.smartv2.R

class TimerDialog(activity: Activity) {

    val dialog: Dialog = Dialog(activity, R.style.VgDialog)
    val binding: CalculatorEnquiryBinding
    val timerController: DialogCountdownTimer

    /**
     * Only used by the dismiss listener: when false, dismissing leaves the timer running and does
     * not call onTimerFinished.
     */
    var canDismiss: Boolean = true
    var onPositiveClick: (() -> Unit)? = null
    var onCancelClick: (() -> Unit)? = null
    var onTimerFinished: (() -> Unit)? = null

    init {
        // Inflated without a parent, so the window size is set explicitly below.
        val layout = LayoutInflater.from(activity).inflate(R.layout.stabilizer_dialog_with_timer, null, false)
        // A view missing from the layout fails with its resource name
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + layout.resources.getResourceName(id)
        )
        // Each required view is looked up by id; a missing one throws NullPointerException naming
        // its resource.
        val btnPositive = ViewBindings.findChildViewById<View>(layout, R.id.btn_positive) as Button?
            ?: missingView(R.id.btn_positive)
        val constraintLayout5 = ViewBindings.findChildViewById<View>(layout, R.id.constraintLayout5) as ConstraintLayout?
            ?: missingView(R.id.constraintLayout5)
        val ibClose = ViewBindings.findChildViewById<View>(layout, R.id.ib_close) as AppCompatImageButton?
            ?: missingView(R.id.ib_close)
        val imageView = ViewBindings.findChildViewById<View>(layout, R.id.image_view) as AppCompatImageView?
            ?: missingView(R.id.image_view)
        val tvDesc1 = ViewBindings.findChildViewById<View>(layout, R.id.tv_desc_1) as AppCompatTextView?
            ?: missingView(R.id.tv_desc_1)
        val tvDesc2 = ViewBindings.findChildViewById<View>(layout, R.id.tv_desc_2) as AppCompatTextView?
            ?: missingView(R.id.tv_desc_2)
        val tvDesc3 = ViewBindings.findChildViewById<View>(layout, R.id.tv_desc_3) as AppCompatTextView?
            ?: missingView(R.id.tv_desc_3)
        val tvTimer = ViewBindings.findChildViewById<View>(layout, R.id.tv_timer) as AppCompatTextView?
            ?: missingView(R.id.tv_timer)
        // The three title views are only checked for presence; they are not kept in the binding.
        if (ViewBindings.findChildViewById<View>(layout, R.id.tv_title_1) as AppCompatTextView? == null) missingView(R.id.tv_title_1)
        if (ViewBindings.findChildViewById<View>(layout, R.id.tv_title_2) as AppCompatTextView? == null) missingView(R.id.tv_title_2)
        if (ViewBindings.findChildViewById<View>(layout, R.id.tv_title_3) as AppCompatTextView? == null) missingView(R.id.tv_title_3)
        // The layout root must be a CardView, or this cast throws ClassCastException.
        binding = CalculatorEnquiryBinding(
            layout as CardView,
            btnPositive,
            constraintLayout5,
            ibClose,
            imageView,
            tvDesc1,
            tvDesc2,
            tvDesc3,
            tvTimer
        )
        // requestWindowFeature has to come before setContentView, which Android enforces on
        // dialogs.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(binding.root)
        // With cancelable off, back presses and outside touches do not close the dialog; only the
        // buttons or code can.
        dialog.setCancelable(false)

        binding.tvTimer.visibility = View.VISIBLE

        // The callback runs before dismiss, and dismiss then also fires the dismiss listener. For
        // example, with onCancelClick null and canDismiss true, a tap runs onPositiveClick, then
        // cancels the timer and runs onTimerFinished.
        binding.btnPositive.setOnClickListener {
            if (onPositiveClick != null) {
                onPositiveClick?.invoke()
            }
            dialog.dismiss()
        }

        // Runs each time the dialog is shown, so a reshown dialog starts its timer again.
        dialog.setOnShowListener {
            timerController.start()
            if (onPositiveClick == null) {
                timerController.showButtons()
            } else {
                timerController.hideButtons()
            }
        }

        dialog.setOnDismissListener {
            // When onCancelClick is set, the timer is not cancelled here and onTimerFinished is
            // skipped.
            if (onCancelClick != null) {
                onCancelClick?.invoke()
            }
            if (canDismiss && onCancelClick == null) {
                timerController.cancel()
                onTimerFinished?.invoke()
                dialog.dismiss()
            }
        }

        binding.ibClose.setOnClickListener { dialog.dismiss() }

        // Assigned last, but the listeners above read it only when an event fires, which happens
        // after construction has finished.
        timerController = DialogCountdownTimer(this, activity)
    }
}
