package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Activity-scoped holder of the configuration steps: the screen stores the title, the steps text
 * and whether the warning shows; the instruction sheet reads them.
 */
class TextStateViewModel : ViewModel() {
    var text: String = ""
    var spannedText: CharSequence = ""
    var visible: Boolean = false
}
