package app.productedit

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.home.myproducts.edit.ProductEditFragment

/**
 * Revalidates the field with validateCountry after each edit, with showError false so typing shows no
 * error text.
 */
class ProductEditCountryWatcher(private val fragment: ProductEditFragment ) : TextWatcher {
  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  }

  override fun afterTextChanged(s: Editable?) {
    fragment.viewModel.validateCountry(
      country = s.toString(),
      showError = false
    )
  }
}
