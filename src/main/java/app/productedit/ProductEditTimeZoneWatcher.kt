/*
 * Text watcher that passes every edit of the time-zone field to validateTimeZone with false as its
 * second argument; the other two callbacks do nothing.
 */
package app.productedit

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment

class ProductEditTimeZoneWatcher(private val fragment: ProductEditFragment) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun afterTextChanged(editable: Editable?): Unit = fragment.run {
        // A null editable becomes the string "null" through Kotlin's nullable toString.
        viewModel.validateTimeZone(editable.toString(), false)
        Unit
    }
}
