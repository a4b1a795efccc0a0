package handler

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.dispatch2.MultiCallback

/**
 * The result of the enable-Bluetooth/Wi-Fi screen, handed to MultiCallback's branch of the same
 * kind (8: ReconfigurationFragment goes on scanning when the user enabled it).
 */
class EnableResultHandler(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        MultiCallback(target, kind).onActivityResult(result)
    }
}
