package app.addproduct.ui

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity

class AddProductNavigationListener(val activity: AddProductActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // The arguments are ignored; each supportActionBar result is asserted with !!, so a null throws.
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.show()
    }
}
