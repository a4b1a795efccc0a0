/*
 * Collects a star rating and optional comments in a full-width dialog that back press and outside
 * touches cannot cancel. The constructor binds the inflated layout up front, so callers can read
 * binding, such as the rating bar and comment field, before or after show. onCreate wires the two
 * buttons to onPositive and onNegative and attaches a RatingBarChangeListener. Neither button
 * dismisses the dialog, so the callbacks have to.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smartv2.R
import app.databinding.RatingDialogBinding
import androidx.viewbinding.ViewBindings

class RatingDialog(activity: Activity) :
    Dialog(activity, R.style.VgDialog) {

    /**
     * Public so callers can read the rating and the comment text when a button fires.
     */
    val binding: RatingDialogBinding

    var onPositive: (() -> Unit)? = null
    var onNegative: (() -> Unit)? = null

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, null, false)
        binding = run {
            // missingId names each view as it is looked up, and til_comments is checked for
            // presence only. A null lookup falls to the throw below, which reports that view's
            // resource name.
            var missingId = R.id.btn_negative
            val btnNegative = ViewBindings.findChildViewById(view, R.id.btn_negative) as Button?
            if (btnNegative != null) {
                missingId = R.id.btn_positive
                val btnPositive = ViewBindings.findChildViewById(view, R.id.btn_positive) as Button?
                if (btnPositive != null) {
                    missingId = R.id.cl_bottom
                    val clBottom = ViewBindings.findChildViewById(view, R.id.cl_bottom) as ConstraintLayout?
                    if (clBottom != null) {
                        missingId = R.id.et_comments
                        val etComments = ViewBindings.findChildViewById(view, R.id.et_comments) as TextInputEditText?
                        if (etComments != null) {
                            missingId = R.id.ratingBar
                            val ratingBar = ViewBindings.findChildViewById(view, R.id.ratingBar) as AppCompatRatingBar?
                            if (ratingBar != null) {
                                missingId = R.id.til_comments
                                if ((ViewBindings.findChildViewById(view, R.id.til_comments) as TextInputLayout?) != null) {
                                    missingId = R.id.tv_message
                                    val tvMessage = ViewBindings.findChildViewById(view, R.id.tv_message) as AppCompatTextView?
                                    if (tvMessage != null) {
                                        missingId = R.id.tv_title
                                        val tvTitle = ViewBindings.findChildViewById(view, R.id.tv_title) as AppCompatTextView?
                                        if (tvTitle != null) {
                                            // The root must be a CardView; this cast fails for any
                                            // other root.
                                            return@run RatingDialogBinding(
                                                view as CardView, btnNegative, btnPositive, clBottom, etComments,
                                                ratingBar, tvMessage, tvTitle
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Full width and content height. The transparent background leaves the card root to draw
        // the dialog's edges.
        window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        with(binding) {
            setContentView(rootLayout)
            // Not cancelable, so back press and outside touches do nothing; only a dismiss call
            // from code closes the dialog.
            setCancelable(false)

            // Callbacks are read at click time, so they can be set after show. A null callback
            // leaves its button inert.
            negativeButton.setOnClickListener {
                onNegative?.invoke()
            }

            positiveButton.setOnClickListener {
                onPositive?.invoke()
            }

            ratingBar.onRatingBarChangeListener = RatingBarChangeListener()
        }
    }
}
