package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.DrawableRes
import app.databinding.VgSnackbarBinding
import com.lorriro.smartv2.R

/**
 * Bottom-anchored, full-width dialog. It cannot be cancelled, so dismissing it is left to the
 * onClose and onRetry callers; its close button dismisses it unless onClose is set.
 */
class SnackbarDialog(context: Activity) : Dialog(context, R.style.VgDialog) {
    val binding: VgSnackbarBinding
    var onRetry: (() -> Unit)? = null
    var onClose: (() -> Unit)? = { dismiss() }

    init {
        // Inflated at construction so showMessage can configure views before show() runs onCreate
        // and attaches the root.
        val view = LayoutInflater.from(context).inflate(R.layout.vg_snackbar, null, false)
        binding = VgSnackbarBinding.bind(view)
    }

    /**
     * Shows a custom snackbar message.
     *
     * @param title The title message (optional).
     * @param message The description message (optional).
     * @param iconRes The resource ID of the icon (optional).
     * @param showClose Indicates whether the close button should be visible.
     * @param showRetry Indicates whether the retry button should be visible.
     */
    fun showMessage(
        title: String? = null,
        message: String? = null,
        @DrawableRes iconRes: Int? = null,
        showClose: Boolean = true,
        showRetry: Boolean = false
    ) {
        // Determine visibility of icon view based on iconRes
        binding.ivIcon.visibility = if (iconRes != null) View.VISIBLE else View.GONE
        iconRes?.let { binding.ivIcon.setImageResource(it) }

        // Determine visibility of description text based on subtitle content
        binding.tvDescription.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A null subtitle keeps the previous text, but the view is hidden, so stale text never
        // shows when the dialog is reused.
        message?.let { binding.tvDescription.text = it }

        // Determine visibility of title text based on title content
        binding.tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        title?.let { binding.tvTitle.text = it }

        // Show close button
        binding.ibClose.visibility = if (showClose) View.VISIBLE else View.GONE

        // Show retry text
        binding.tvRetry.visibility = if (showRetry) View.VISIBLE else View.GONE

        // The first call runs onCreate. Later calls reshow the same window with the updated views.
        show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Transparent, so only the layout's own background is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        setContentView(binding.root)
        setCancelable(false)

        binding.ibClose.setOnClickListener {
            // Only notifies. The dialog itself is not dismissed here.
            onClose?.invoke()
        }

        binding.tvRetry.setOnClickListener {
            onRetry?.invoke()
        }
    }

    companion object {
        /**
         * The static form of [showMessage] the app's callers use: [mask] marks the arguments that
         * take their defaults (bit 0 title, 1 message, 2 iconRes, 3 showClose), as the compiler's
         * default-argument bridge does, so a set bit overrides the placeholder passed for it.
         */
        @JvmStatic
        fun showMessage(
            dialog: SnackbarDialog,
            title: String? = null,
            message: String? = null,
            @DrawableRes iconRes: Int? = null,
            showClose: Boolean = true,
            mask: Int = 0
        ) = dialog.showMessage(
            if (mask and 1 != 0) null else title,
            if (mask and 2 != 0) null else message,
            if (mask and 4 != 0) null else iconRes,
            if (mask and 8 != 0) true else showClose
        )

        /** Shows a one-off snackbar with [message] over [activity], closed by its close button. */
        fun showMessage(activity: Activity, message: String) {
            val dialog = SnackbarDialog(activity)
            dialog.onClose = { dialog.dismiss() }
            dialog.showMessage(message = message)
        }
    }
}
