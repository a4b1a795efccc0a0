/*
 * Text watcher for the Iris password field. After every edit it passes the field's full current
 * text to the configuration view model's password validation, and the other two hooks do nothing.
 */
package app.product.ui

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.configuration.IrisConfigurationFragment

class IrisPasswordTextWatcher(private val fragment: IrisConfigurationFragment) : TextWatcher {
     override fun afterTextChanged(s: Editable?) {
         fragment.configViewModel.validatePassword(s.toString(), false)
     }
     override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
     override fun onTextChanged(s: CharSequence?, start: Int, count: Int, before: Int) {}
 }
