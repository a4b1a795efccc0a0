/*
 * Holds a form's label and colour; colour starts opaque white.
 */
package app.viewmodel

import android.graphics.Color
import androidx.lifecycle.ViewModel

class FormStateViewModel : ViewModel() {
    var label: String = ""
    var color: Int = Color.rgb(255, 255, 255)  // Default to white
}
