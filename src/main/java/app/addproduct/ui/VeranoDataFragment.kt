/*
 * Inflates the SSID form layout and binds it by hand into a ScheduleBinding. When addProduct is
 * called, it copies the two text fields into an AddProductRequest and into the
 * AddProductViewModel. The view model is scoped to the activity, so values written here are seen
 * by other fragments of that activity. onCreateView must succeed before addProduct or
 * onViewCreated run, since both read the lateinit binding.
 */
package app.addproduct.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.fan.bldc.ModeSwitchListener
import app.databinding.ScheduleBinding
import app.viewmodel.AddProductViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.webservice.addproduct.AddProductRequest
import com.lorriro.smartv2.R

class VeranoDataFragment : HiltVeranoDataFragment() {
    private val viewModel: AddProductViewModel by activityViewModels()
    lateinit var binding: ScheduleBinding

    companion object {
        const val MODE = 0
    }

    /**
     * Copies the same two field values into both the request and the view model, and returns true
     * for any content, including empty text.
     */
    override fun addProduct(addProductRequest: AddProductRequest): Boolean {
        addProductRequest.ssidName = binding.etSsid.text.toString()
        addProductRequest.ssidPassword = binding.etSsidPassword.text.toString()
        viewModel.dealerName = binding.etSsid.text.toString()
        viewModel.dealerContact = binding.etSsidPassword.text.toString()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_verano_data, container, false)
        // Each required view is looked up in turn; the first missing one is reported by its id
        var missingId = R.id.cb_show_password
        val cbShowPassword = ViewBindings.findChildViewById<CheckBox>(rootView, R.id.cb_show_password)
        if (cbShowPassword != null) {
            missingId = R.id.et_ssid
            val etSsid = ViewBindings.findChildViewById<TextInputEditText>(rootView, R.id.et_ssid)
            if (etSsid != null) {
                missingId = R.id.et_ssid_password
                val etSsidPassword = ViewBindings.findChildViewById<TextInputEditText>(rootView, R.id.et_ssid_password)
                if (etSsidPassword != null) {
                    missingId = R.id.iv_info
                    // iv_info, tv_prod_nick_helper and v_line are only checked for presence and
                    // are not kept in the binding.
                    if (ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.iv_info) != null) {
                        missingId = R.id.tl_ssid
                        val tlSsid = ViewBindings.findChildViewById<TextInputLayout>(rootView, R.id.tl_ssid)
                        if (tlSsid != null) {
                            missingId = R.id.tl_ssid_password
                            val tlSsidPassword = ViewBindings.findChildViewById<TextInputLayout>(rootView, R.id.tl_ssid_password)
                            if (tlSsidPassword != null) {
                                missingId = R.id.tv_prod_nick_helper
                                if (ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_prod_nick_helper) != null) {
                                    missingId = R.id.v_line
                                    if (ViewBindings.findChildViewById<View>(rootView, R.id.v_line) != null) {
                                        // The root is cast to ConstraintLayout, so a layout with
                                        // another root type fails here with a ClassCastException.
                                        binding = ScheduleBinding(
                                            rootView as ConstraintLayout,
                                            cbShowPassword,
                                            etSsid,
                                            etSsidPassword,
                                            tlSsid,
                                            tlSsidPassword
                                        )
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered only after onCreateView has set the binding; changes to the check box go to
        // ModeSwitchListener with this fragment and 3.
        binding.cbShowPassword.setOnCheckedChangeListener(ModeSwitchListener(this, 3))
    }
}
