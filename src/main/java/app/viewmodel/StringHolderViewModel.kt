/*
 * A ViewModel holding one nullable string, null until something assigns it.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

class StringHolderViewModel : ViewModel() {
    var value: String? = null
}
