/*
 * A draggable card that inflates the warning layout into itself, binds its child views, and offers
 * setters for the icon, title, description and button text plus a button-click callback. The card
 * is its own touch listener. ACTION_DOWN records the offset between its position and the finger's
 * raw screen point, and ACTION_MOVE moves it by that offset with no animation. ACTION_UP pulls it
 * back inside the display's width and height less an edge margin, and below the action bar height.
 * The display and the margin are set once in init and read on every release.
 */
package com.lorriro.smart.view.custom

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Display
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.databinding.SelectionBottomSheetBinding
import com.lorriro.smartv2.R

class VgWarningDialog @JvmOverloads constructor(
    context: Context, attr: AttributeSet?
) : CardView(context, attr, 0), View.OnTouchListener {

    /**
     * Declared before the init block, so the binding already exists when init attaches the click
     * listener. The layout is inflated unattached and then added inside apply, so the same root is
     * both a child of this card and the argument to bindViews, which throws if any required child
     * is absent.
     */
    private val binding = bindViews(
        LayoutInflater.from(context).inflate(R.layout.vg_warning_dialog, this, false).apply {
            addView(this)
        })

    @JvmField
    var display: Display? = null

    /**
     * Offsets from the finger's raw position to the view's x and y. They are set on ACTION_DOWN
     * and added back on ACTION_MOVE so the view keeps its grip point instead of jumping its corner
     * under the finger.
     */
    var dragOffsetX = 0f
    var dragOffsetY = 0f
    /**
     * Refreshed from the theme on every touch event; a release above this y pulls the view down to
     * it.
     */
    var minTopY = 0f
    private var edgeMargin = 0f

    var onButtonClickListener: (() -> Unit)? = null

    init {
        // Converts 8dp to pixels, since densityDpi / 160 is the density scale; at 480 dpi the
        // margin is 8 × 3 = 24 px.
        edgeMargin = 8F * (context.resources.displayMetrics.densityDpi.toFloat() / 160)

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Context.display exists only from API 30 (R); older versions fall back to
        // WindowManager.defaultDisplay.
        display =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) context.display else windowManager.defaultDisplay

        setOnTouchListener(this)

        (binding.header as View).setOnClickListener {
            this.onButtonClickListener?.invoke()
        }
    }

    // Binds the inflated layout's child views, failing on the first one that is missing
    private fun bindViews(root: View): SelectionBottomSheetBinding {
        // id always holds the last ID looked up, so when the nested checks fall through, the
        // exception names the first missing view; if bt_ok is absent, id is bt_ok.
        var id = R.id.alertWarning
        val alertWarning = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.alertWarning)
        if (alertWarning != null) {
            id = R.id.alertWarningDesc
            val alertWarningDesc = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.alertWarningDesc)
            if (alertWarningDesc != null) {
                id = R.id.bt_ok
                val button = ViewBindings.findChildViewById<Button>(root, R.id.bt_ok)
                if (button != null) {
                    id = R.id.cvWarningAlert
                    val warningAlert = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.cvWarningAlert)
                    if (warningAlert != null) {
                        id = R.id.warningIcon
                        val warningIcon = ViewBindings.findChildViewById<ImageView>(root, R.id.warningIcon)
                        if (warningIcon != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws.
                            return SelectionBottomSheetBinding(
                                root as ConstraintLayout,
                                alertWarning,
                                alertWarningDesc,
                                button,
                                warningAlert,
                                warningIcon
                            )
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * GONE also removes the button from layout, unlike INVISIBLE.
     */
    fun setButtonVisible(visible: Boolean) {
        (binding.header as View).visibility = if (visible) VISIBLE else GONE
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        // Resolves actionBarSize from the context theme; getDimension falls back to 0 if the theme
        // lacks it, and the TypedArray must be recycled after use.
        val attrs = intArrayOf(android.R.attr.actionBarSize)
        val typedArray = context.obtainStyledAttributes(attrs)
        val actionBarSize = typedArray.getDimension(0, 0F)
        minTopY = actionBarSize
        typedArray.recycle()

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Example: view at x = 100 with the finger at rawX = 150 gives an offset of -50; a
                // move to rawX = 200 then places x at 150.
                dragOffsetX = x - event.rawX
                dragOffsetY = y - event.rawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = event.rawX + dragOffsetX
                val newY = event.rawY + dragOffsetY
                // A zero duration makes the animator jump to the target rather than tween.
                animate().x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start()
                return true
            }
            MotionEvent.ACTION_UP -> {
                // The user's finger has been lifted
                // Keep the view inside the screen bounds

                if (x < edgeMargin) {
                    val newX = edgeMargin
                    animate().x(newX)
                        .setDuration(0)
                        .start()
                }

                // Check if the view is past the right edge of the screen
                if (x > this.display?.width!! - (this.width + edgeMargin)) {
                    // Move the view back inside the right edge of the screen
                    val newX = this.display?.width!! - (this.width + edgeMargin)
                    // Example: display width 1080, view width 300, margin 24 gives a rightmost x
                    // of 1080 - 324 = 756.
                    animate().x(newX)
                        .setDuration(0)
                        .start()
                }

                // Check if the view is past the bottom edge of the screen
                if (y > this.display?.height!! - (this.height + 2 * edgeMargin)) {
                    // Move the view back inside the bottom edge of the screen
                    val newY = this.display?.height!! - (this.height + 2 * edgeMargin)
                    // The bottom limit reserves twice the margin; display height 1920, view height
                    // 400 and margin 24 give a lowest y of 1472.
                    animate().y(newY)
                        .setDuration(0)
                        .start()
                }

                // Keep the view below the action bar height
                if (y < minTopY) {
                    animate().y(minTopY)
                        .setDuration(0)
                        .start()
                }
            }
        }

        // DOWN and MOVE return true to consume the gesture so later events keep arriving;
        // ACTION_UP and every other action reach this false.
        return false
    }

    /**
     * Renames the JVM method so it doesn't clash with the setter Kotlin generates for the public
     * onButtonClickListener property, which has the same signature.
     */
    @JvmName("applyOnButtonClickListener")
    fun setOnButtonClickListener(listener: () -> Unit) {
        this.onButtonClickListener = listener
    }


    fun setWarningIcon(resourceId: Int) {
        (binding.recyclerView as ImageView).setImageResource(resourceId)
    }

    fun setWarningTitle(title:String) {
        binding.descText.text = title
    }

    fun setWarningDescription(description:String) {
        (binding.container as AppCompatTextView).text = description
    }

    fun setButtonText(text: String) {
        (binding.header as Button).text = text
    }
}
