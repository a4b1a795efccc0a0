package handler

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.dispatch2.MultiCallback

/**
 * The result of the permission screen that precedes a BLE scan: granted, the scan becomes ready,
 * else the screen is left. Kind 6 is ReconfigurationFragment's, kind 10 AddProductConfigurationFragment's;
 * MultiCallback holds both branches (its kinds 8 and 13).
 */
class PermissionResultHandler(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        MultiCallback(target, if (kind == 6) 8 else 13).onActivityResult(result)
    }
}
