/*
 * Progress indicator with a line of text, drawn on transparent backgrounds without dimming what
 * lies behind it. The view tree is checked and bound while the dialog is constructed. updateTitle
 * both changes the text and shows the dialog on its first call, so callers do not need to call
 * show themselves.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.MaterialCardBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorriro.smartv2.R

class VgProgressDialog(activity: Activity) : Dialog(activity, R.style.VgProgressDialogTheme) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * This runs during construction, so updateTitle can set text before onCreate has run.
     */
    private val binding: MaterialCardBinding = let {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_vg_progress, null, false)
        // The layout root must be a ConstraintLayout or this cast throws.
        val root = view as ConstraintLayout
        // Resolve each required child view; the first missing one is reported below
        var id = R.id.cl_progress_layout
        val clProgressLayout = ViewBindings.findChildViewById(view, R.id.cl_progress_layout) as ConstraintLayout?
        if (clProgressLayout != null) {
            id = R.id.cv_progress
            val cvProgress = ViewBindings.findChildViewById(view, R.id.cv_progress) as MaterialCardView?
            if (cvProgress != null) {
                id = R.id.progress_circular
                val progressCircular =
                    ViewBindings.findChildViewById(view, R.id.progress_circular) as CircularProgressIndicator?
                if (progressCircular != null) {
                    id = R.id.tv_title
                    val tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title) as AppCompatTextView?
                    if (tvTitle != null) {
                        return@let MaterialCardBinding(root, root, clProgressLayout, cvProgress, progressCircular, tvTitle, 0)
                    }
                }
            }
        }
        // id holds the check that failed, so the error names the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun updateTitle(value: String) {

        // A hidden dialog is shown; one that is already visible only has its text changed, so
        // repeated calls just refresh the label.
        if (!isShowing) {
            (binding.subtitleText as AppCompatTextView).text = value
            show()
        }
        else {
            (binding.subtitleText as AppCompatTextView).text = value
        }
    }

    fun makeBackgroundTransparent() {
        // A colour with zero alpha removes that view's visible background.
        binding.iconView.setBackgroundColor(Color.parseColor("#00000000"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            decorView?.rootView?.setBackgroundResource(R.color.transparent)
            // The decor view consumes the system-window insets itself, so none reach the content
            // below it.
            decorView?.setOnApplyWindowInsetsListener(ConsumeInsetsListener())
        }

        (binding.cardView as MaterialCardView).setCardBackgroundColor(Color.parseColor("#00000000"))
        (binding.subtitleText as AppCompatTextView).setTextColor(context.getColor(R.color.titleTextColor))
        setContentView(binding.layout)

        // Neither the back button nor a touch outside dismisses the dialog; it stays until
        // dismissed in code.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // A dim amount of 0 leaves the screen behind it undimmed.
        window?.setDimAmount(0.0F)
    }

}
