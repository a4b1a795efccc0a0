/*
 * Shows a blocking progress indicator with a percent label and no dimming. The constructor binds
 * the inflated layout and fails with the missing view's name if any of four required views is
 * absent. onCreate makes the window transparent, consumes system window insets, and turns off
 * cancelling by back press or outside touch, so the owner must dismiss it. setProgress can be
 * called repeatedly to update both the indicator and the label.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorriro.smartv2.R
import app.databinding.SelectionBottomSheetBinding
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatTextView

class ProgressDialog(activity: Activity) :
    Dialog(activity, R.style.VgProgressDialogTheme) {

    private val binding: SelectionBottomSheetBinding

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.imagina_circular_dialog_vg_progress, null, false)
        // The root must be a ConstraintLayout; otherwise this cast throws before any lookup runs.
        val root = view as ConstraintLayout
        binding = run {
            var missingId = R.id.cl_progress_layout
            val clProgressLayout = ViewBindings.findChildViewById(view, R.id.cl_progress_layout) as ConstraintLayout?
            if (clProgressLayout != null) {
                missingId = R.id.cv_progress
                val cvProgress = ViewBindings.findChildViewById(view, R.id.cv_progress) as MaterialCardView?
                if (cvProgress != null) {
                    missingId = R.id.pb_circular
                    val pbCircular = ViewBindings.findChildViewById(view, R.id.pb_circular) as CircularProgressIndicator?
                    if (pbCircular != null) {
                        missingId = R.id.tv_progress
                        val tvProgress = ViewBindings.findChildViewById(view, R.id.tv_progress) as AppCompatTextView?
                        if (tvProgress != null) {
                            return@run SelectionBottomSheetBinding(root, root, clProgressLayout, cvProgress, pbCircular, tvProgress, 2)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    @SuppressLint("SetTextI18n")
    public fun setProgress(progress: Int) {
        with(binding) {
            (recyclerView as CircularProgressIndicator).progress = progress
            descText.text = "$progress%"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The insets listener replaces the decor view's own inset handling and returns the insets
        // consumed, so views below it receive no system window insets.
        window?.decorView?.rootView?.setBackgroundResource(R.color.transparent)
        window?.decorView?.setOnApplyWindowInsetsListener(WindowInsetsConsumer())

        with(binding) {
            (progressBar as MaterialCardView).setCardBackgroundColor(Color.parseColor("#00000000"))
            setContentView(rootLayout)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        // A dim amount of zero leaves the content behind the dialog undarkened.
        window?.setDimAmount(0.0f)
    }
}
