/*
 * Non-cancellable message dialog with a title, a message, an optional warning box, an optional
 * icon and one or two buttons. The view tree is inflated and checked while the object is
 * constructed, so configure or configureSimple can fill it in before or after show. onCreate only
 * attaches the tree to the window. The buttons do nothing but invoke onPositive and onNegative, so
 * the dialog stays open unless a callback dismisses it.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.DialogVgBinding
import androidx.viewbinding.ViewBindings
import com.lorriro.smartv2.R

class MessageDialog(activity: Activity) : Dialog(activity, R.style.VgDialog) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * This runs during construction, so the views exist before onCreate. Because no parent is
     * given, the layout is inflated detached.
     */
    val binding: DialogVgBinding = let {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_vg, null, false)
        // Resolve each required child view; the first missing one is reported below
        var id = R.id.btn_negative
        val btnNegative = ViewBindings.findChildViewById(view, R.id.btn_negative) as Button?
        if (btnNegative != null) {
            id = R.id.btn_positive
            val btnPositive = ViewBindings.findChildViewById(view, R.id.btn_positive) as Button?
            if (btnPositive != null) {
                id = R.id.cl_bottom
                // cl_bottom must exist but is not kept in the binding.
                if ((ViewBindings.findChildViewById(view, R.id.cl_bottom) as ConstraintLayout?) != null) {
                    id = R.id.cl_warning
                    val clWarning = ViewBindings.findChildViewById(view, R.id.cl_warning) as ConstraintLayout?
                    if (clWarning != null) {
                        id = R.id.image_view
                        val imageView = ViewBindings.findChildViewById(view, R.id.image_view) as AppCompatImageView?
                        if (imageView != null) {
                            id = R.id.tv_message
                            val tvMessage = ViewBindings.findChildViewById(view, R.id.tv_message) as AppCompatTextView?
                            if (tvMessage != null) {
                                id = R.id.tv_title
                                val tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title) as AppCompatTextView?
                                if (tvTitle != null) {
                                    id = R.id.tv_warning_message
                                    val tvWarningMessage =
                                        ViewBindings.findChildViewById(view, R.id.tv_warning_message) as AppCompatTextView?
                                    if (tvWarningMessage != null) {
                                        // The layout root must be a CardView or this cast throws.
                                        return@let DialogVgBinding(
                                            view as CardView, btnNegative, btnPositive, clWarning, imageView,
                                            tvMessage, tvTitle, tvWarningMessage
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the check that failed, so the error names the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Called by the positive button's click; if it is left null, the click does nothing.
     */
    var onPositive: (() -> Unit)? = null

    var onNegative: (() -> Unit)? = null

    fun configureSimple(
        title: CharSequence? = null,
        message: CharSequence,
        positiveText: String,
        negativeText: String? = null,
        drawableRes: Int? = null
    ) {
        // Text is written only when a title is given, so a hidden title keeps whatever text it had
        // before.
        binding.tvTitle.visibility = if (title == null) View.GONE else View.VISIBLE
        title?.let { binding.tvTitle.text = it }
        binding.tvMessage.text = message
        // This variant always hides the warning box, even if an earlier configure call showed it.
        binding.clWarning.visibility = View.GONE
        binding.btnPositive.text = positiveText
        drawableRes?.let { binding.imageView.setImageResource(it) }

        binding.btnNegative.apply {
            // As with the title, a null negativeText hides the button but leaves its old label in
            // place.
            negativeText?.let { text = it }
            visibility = if (negativeText == null) View.GONE else View.VISIBLE
        }

        // An icon is set and shown only when a resource is given; otherwise the image view is
        // hidden.
        binding.imageView.visibility = if (drawableRes == null) View.GONE else View.VISIBLE
    }

    fun configure(
        title: String? = null,
        message: String,
        positiveText: String?,
        negativeText: String? = null,
        drawableRes: Int? = null,
        warningMessage: String? = null
    ) {
        binding.tvTitle.visibility = if (title == null) View.GONE else View.VISIBLE
        title?.let { binding.tvTitle.text = it }
        binding.tvMessage.text = message

        // The warning box appears exactly when warningMessage is non-null.
        binding.clWarning.visibility = if (warningMessage == null) View.GONE else View.VISIBLE
        warningMessage?.let {
            binding.tvWarningMessage.text = warningMessage
        }

        // positiveText may be null here, which blanks the button's label rather than hiding the
        // button.
        binding.btnPositive.text = positiveText
        drawableRes?.let { binding.imageView.setImageResource(it) }

        binding.btnNegative.apply {
            negativeText?.let { text = it }
            visibility = if (negativeText == null) View.GONE else View.VISIBLE
        }

        binding.imageView.visibility = if (drawableRes == null) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before content is set, which is why this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window is full width with content height, on a transparent background, so only the
        // card's own shape shows.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setContentView(binding.root)

        // A back press cannot close the dialog; only a callback can.
        setCancelable(false)


        // The listeners read the callback fields at click time, so callbacks assigned after
        // onCreate still take effect.
        binding.btnNegative.setOnClickListener { onNegative?.invoke() }
        binding.btnPositive.setOnClickListener { onPositive?.invoke() }
    }
}
