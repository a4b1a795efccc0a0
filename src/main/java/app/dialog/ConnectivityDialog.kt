/*
 * Offers a choice of Wi-Fi, Wi-Fi Direct or Bluetooth through three cards, plus a remember
 * checkbox. The constructor binds the inflated layout right away, so binding and setRememberChoice
 * work before show. onCreate sets up the window, copies rememberChoice into the checkbox, and
 * wires each card to pass the current rememberChoice to its callback and then dismiss. Callbacks
 * are read only at tap time, so they can be assigned any time before a tap.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import com.lorriro.smartv2.R
import app.databinding.ConnectivityDialogBinding
import androidx.viewbinding.ViewBindings

class ConnectivityDialog(context: Activity) : Dialog(context) {

    /**
     * Public so callers can reach the cards and checkbox directly. It is built in init, before
     * onCreate runs.
     */
    val binding: ConnectivityDialogBinding

    /**
     * Listeners report this field, not the checkbox's live state. It changes through
     * setRememberChoice and when the user ticks the checkbox.
     */
    @set:JvmName("rememberChoiceValue")
    var rememberChoice = false
    /**
     * Each callback receives rememberChoice as it is at tap time. A null callback still lets its
     * card dismiss the dialog.
     */
    var onWifiSelected: ((Boolean) -> Unit)? = null
    var onWifiDirectSelected: ((Boolean) -> Unit)? = null
    var onBluetoothSelected: ((Boolean) -> Unit)? = null

    init {
        // Inflated with no parent, so onCreate sets the window size instead of a container doing
        // it.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_connectivity, null, false)
        binding = run {
            // missingId tracks the view about to be looked up, so a null lookup falls to the
            // throw, which names that view. guideline, iv_connectivity, tv_choose_connectivity and
            // tv_remember_connectivity are checked for presence but not kept.
            var missingId = R.id.barrierBottom
            val barrier = ViewBindings.findChildViewById(view, R.id.barrierBottom) as Barrier?
            if (barrier != null) {
                missingId = R.id.cb_remember_connectivity
                val box = ViewBindings.findChildViewById(view, R.id.cb_remember_connectivity) as CheckBox?
                if (box != null) {
                    missingId = R.id.cl_remember_choice
                    val clRememberChoice =
                        ViewBindings.findChildViewById(view, R.id.cl_remember_choice) as ConstraintLayout?
                    if (clRememberChoice != null) {
                        missingId = R.id.cv_bluetooth
                        val cvBluetooth = ViewBindings.findChildViewById(view, R.id.cv_bluetooth) as CardView?
                        if (cvBluetooth != null) {
                            missingId = R.id.cv_wifi
                            val cvWifi = ViewBindings.findChildViewById(view, R.id.cv_wifi) as CardView?
                            if (cvWifi != null) {
                                missingId = R.id.cv_wifi_direct
                                val cvWifiDirect = ViewBindings.findChildViewById(view, R.id.cv_wifi_direct) as CardView?
                                if (cvWifiDirect != null) {
                                    missingId = R.id.guideline
                                    if ((ViewBindings.findChildViewById(view, R.id.guideline) as Guideline?) != null) {
                                        missingId = R.id.iv_connectivity
                                        if ((ViewBindings.findChildViewById(view, R.id.iv_connectivity) as ImageView?) != null) {
                                            missingId = R.id.iv_wifi
                                            val ivWifi = ViewBindings.findChildViewById(view, R.id.iv_wifi) as ImageView?
                                            if (ivWifi != null) {
                                                missingId = R.id.iv_wifi_direct
                                                val ivWifiDirect =
                                                    ViewBindings.findChildViewById(view, R.id.iv_wifi_direct) as ImageView?
                                                if (ivWifiDirect != null) {
                                                    missingId = R.id.tv_choose_connectivity
                                                    if ((ViewBindings.findChildViewById(view, R.id.tv_choose_connectivity)
                                                                as AppCompatTextView?) != null
                                                    ) {
                                                        missingId = R.id.tv_remember_connectivity
                                                        if ((ViewBindings.findChildViewById(view, R.id.tv_remember_connectivity)
                                                                    as AppCompatTextView?) != null
                                                        ) {
                                                            return@run ConnectivityDialogBinding(
                                                                view as CardView, barrier, box, clRememberChoice,
                                                                cvBluetooth, cvWifi, cvWifiDirect, ivWifi, ivWifiDirect
                                                            )
                                                        }
                                                    }
                                                }
                                            }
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

    /**
     * Cancel fires on back press or outside touch because onCreate makes the dialog cancelable. A
     * card tap calls dismiss, which does not run this listener.
     */
    fun setOnCancelCallback(callback: () -> Unit) {
        setOnCancelListener {
            callback.invoke()
        }
    }

    /**
     * Renamed for the JVM, as the property setter is. Otherwise this method and rememberChoice's
     * setter would both compile to setRememberChoice(boolean).
     */
    @JvmName("applyRememberChoice")
    fun setRememberChoice(remember: Boolean) {
        rememberChoice = remember
        // After onCreate has attached the checked-change listener, this write triggers it, and the
        // listener stores the same value again.
        binding.box.isChecked = remember
    }

    /**
     * Wi-Fi Direct takes the Bluetooth card's place; the Wi-Fi card is left unchanged.
     */
    fun hideBluetoothOption() {
        with(binding) {
            cvBluetooth.isVisible = false
            cvWifiDirect.isVisible = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, which adds the content below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // WRAP_CONTENT in both directions plus a transparent background leaves the CardView root
        // to set the visible size and shape.
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        with(binding) {
            setContentView(root)
            setCancelable(true)

            // Set before the listener is attached, so this write does not go back into
            // rememberChoice. The box opens with whatever value was set before show.
            box.isChecked = rememberChoice
            box.setOnCheckedChangeListener { _, checked -> rememberChoice = checked }

            cvBluetooth.setOnClickListener {
                onBluetoothSelected?.invoke(rememberChoice)
                dismiss()
            }

            cvWifi.setOnClickListener {
                onWifiSelected?.invoke(rememberChoice)
                dismiss()
            }

            cvWifiDirect.setOnClickListener {
                onWifiDirectSelected?.invoke(rememberChoice)
                dismiss()
            }
        }
    }
}
