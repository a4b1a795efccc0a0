package handler

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.dispatch2.MultiCallback
import com.lorriro.smart.view.configuration.ReconfigurationFragment
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationFragment

/**
 * The result of the permission screen that precedes a BLE scan: granted, the phone's position is
 * fetched (the module's LAT/LON and the configure request take it) and the scan becomes ready,
 * else the screen is left. Kind 6 is ReconfigurationFragment's, kind 10 AddProductConfigurationFragment's;
 * MultiCallback holds both branches (its kinds 8 and 13).
 */
class PermissionResultHandler(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            (if (kind == 6) (target as ReconfigurationFragment).addProductViewModel else (target as AddProductConfigurationFragment).configureViewModel).fetchCoordinates()
        }
        MultiCallback(target, if (kind == 6) 8 else 13).onActivityResult(result)
    }
}
