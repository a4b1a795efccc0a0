/*
 * Re-evaluates the Next button on every text change: onTextChanged enables btnNext only while
 * isFormFilled() holds. The before and after callbacks do nothing.
 */
package app.support.actions

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.support.CreateRequestStep2Fragment

class FieldTextWatcher(val fragment: CreateRequestStep2Fragment) : TextWatcher {

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    fragment.binding.btnNext.setEnabled(fragment.isFormFilled())
  }

  override fun afterTextChanged(s: Editable?) {
  }
}
