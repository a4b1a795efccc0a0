/*
 * Exposes the fragment's scan result launcher as an (Intent) -> Unit function, so callers can
 * start an intent whose result goes back to that launcher.
 */
package app.addproduct.ui

import android.content.Intent
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductDetailsFragment

/**
 * Launches the given intent with the fragment's [AddProductDetailsFragment.scanResultLauncher].
 */
class IntentLauncherCallback(
    private val fragment: AddProductDetailsFragment
) : Function1<Intent, Unit> {

    override fun invoke(intent: Intent) {
        fragment.scanResultLauncher.launch(intent)
    }
}
